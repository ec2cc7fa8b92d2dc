/*
 * Accumulates pages of concise profiles into one result held in static fields, shared across the
 * process. Each add stores the first page or appends a later page's list into it, and records the
 * newest page's list separately. The setters overwrite either field directly. Resetting the stored
 * DTO to null starts a new accumulation on the next add.
 */
package com.valvito.sm.model;

import java.util.ArrayList;
import java.util.List;

public class IAmSeekingResponseBean {
    private static ConciseProfileListDTO iAmSeekingResponseBean;
    /**
     * Holds only the newest page's list. After a single add it is the same list object as the
     * stored result's list.
     */
    private static List<ConciseProfileDTO> latestSeekingForList;


    /**
     * The first page is kept by reference and later lists are appended into it, mutating that
     * first DTO; a page with a null list counts as an empty one.
     */
    public static void addListToIAmSeekingResponseBean(ConciseProfileListDTO iAmSeekingResponseBean) {
        // The argument must be non-null, because calling its getter on null throws
        // NullPointerException.
        List<ConciseProfileDTO> incoming = iAmSeekingResponseBean.getConciseProfileDTOs();
        if (incoming == null) {
            incoming = new ArrayList<ConciseProfileDTO>();
        }
        latestSeekingForList = incoming;
        // A stored page with a null list is replaced instead of appended to. For example, a stored
        // page of 8 followed by a page of 4 yields 12 profiles.
        if (IAmSeekingResponseBean.iAmSeekingResponseBean != null
                && IAmSeekingResponseBean.iAmSeekingResponseBean.getConciseProfileDTOs() != null) {
            IAmSeekingResponseBean.iAmSeekingResponseBean.getConciseProfileDTOs().addAll(incoming);
        } else {
            IAmSeekingResponseBean.iAmSeekingResponseBean = iAmSeekingResponseBean;
        }
    }

    public static List<ConciseProfileDTO> getLatestSeekingForList() {
        return latestSeekingForList;
    }

    public static ConciseProfileListDTO getiAmSeekingResponseBean() {
        return iAmSeekingResponseBean;
    }


    public static void setLatestSeekingForList(List<ConciseProfileDTO> latestSeekingForList) {
        IAmSeekingResponseBean.latestSeekingForList = latestSeekingForList;
    }

    public static void setiAmSeekingResponseBean(ConciseProfileListDTO iAmSeekingResponseBean) {
        IAmSeekingResponseBean.iAmSeekingResponseBean = iAmSeekingResponseBean;
    }
}
