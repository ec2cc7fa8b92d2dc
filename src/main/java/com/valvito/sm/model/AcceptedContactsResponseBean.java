/*
 * Accumulates pages of concise profiles into one result held in static fields, so every caller in
 * the process shares the same state. Each page passed to the add method either becomes the stored
 * result or has its list appended to the stored result's list. The newest page's list is also
 * remembered on its own. The setters replace either field outright, so setting the stored DTO to
 * null makes the next added page start a fresh accumulation.
 */
package com.valvito.sm.model;

import java.util.ArrayList;
import java.util.List;

public class AcceptedContactsResponseBean {
    /**
     * Accumulated result: the first page's DTO, whose list grows as later pages are appended to
     * it.
     */
    private static ConciseProfileListDTO acceptedContactsResponseBean;
    /**
     * Only the list from the most recent add call, not the accumulated total.
     */
    private static List<ConciseProfileDTO> latestAcceptedContactsList;

    /**
     * The first page is kept by reference; later pages are appended into its list, so the caller's
     * first DTO and its list get mutated. A page whose list is null counts as an empty one.
     */
    public static void addListToAcceptedContactsResponseBean(ConciseProfileListDTO acceptedContactsResponseBean) {
        // The argument must be non-null, because calling its getter on null throws
        // NullPointerException.
        List<ConciseProfileDTO> incoming = acceptedContactsResponseBean.getConciseProfileDTOs();
        if (incoming == null) {
            incoming = new ArrayList<ConciseProfileDTO>();
        }
        // Set before merging. For example, a page of 10 and then a page of 5 leave 15 profiles in
        // the accumulated list and 5 here.
        latestAcceptedContactsList = incoming;
        // Appending needs both a stored DTO and a non-null list inside it. A first page whose own
        // list was null is stored with that null list, so the next page replaces it instead of
        // appending.
        if (AcceptedContactsResponseBean.acceptedContactsResponseBean != null
                && AcceptedContactsResponseBean.acceptedContactsResponseBean.getConciseProfileDTOs() != null) {
            AcceptedContactsResponseBean.acceptedContactsResponseBean.getConciseProfileDTOs().addAll(incoming);
        } else {
            AcceptedContactsResponseBean.acceptedContactsResponseBean = acceptedContactsResponseBean;
        }
    }

    public static ConciseProfileListDTO getAcceptedContactsResponseBean() {
        return acceptedContactsResponseBean;
    }

    public static List<ConciseProfileDTO> getLatestAcceptedContactsList() {
        return latestAcceptedContactsList;
    }

    /**
     * Replaces the accumulated result without touching the latest list, so the two can stop
     * matching.
     */
    public static void setAcceptedContactsResponseBean(ConciseProfileListDTO acceptedContactsResponseBean) {
        AcceptedContactsResponseBean.acceptedContactsResponseBean = acceptedContactsResponseBean;
    }

    public static void setLatestAcceptedContactsList(List<ConciseProfileDTO> latestAcceptedContactsList) {
        AcceptedContactsResponseBean.latestAcceptedContactsList = latestAcceptedContactsList;
    }


}
