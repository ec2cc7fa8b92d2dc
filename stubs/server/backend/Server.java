// Stands in for the app's backend services (the MobileApp, mobileApp and mobile paths on every
// host): members, messages, requests, views, blocks, photos and orders kept in memory, master data
// from masterdata.txt, sample members from members.txt. Every member is unpaid unless a test
// marks one paid (Backend.markPaid).
package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

class Server {

	private static final String DIR = "stubs/server/";
	private static final int PAGE = 20;
	/** The profile's BirthDate and LastLogin, e.g. "May 21, 1990 12:00:00 AM". */
	private static final String SPOKEN = "MMM d, yyyy h:mm:ss a";
	private static final String[] ME = { "indiaTimesId", "INDIATIMESID", "profileId", "currentUserId", "curProfile",
			"currPorfileId", "currentProfileId", "fromProfile", "porfile" };
	private static final String[] OTHER = { "otherUserId", "toProfile", "blockedProfile", "rejectProfile" };
	/** Yes/no answers, which the profile screens read back as true or false. */
	private static final List<String> FLAGS = Arrays.asList("HAVECHILDREN", "LIVIWITHCHILDREN", "LIVINGWITHPARENT", "HORORSCOPE",
			"SPEAKURDU", "ZAKAT", "HIJABAFTERMARRIAGE", "AFTERMARRIAGE", "BAPTISED", "READBIBLEEVERYDAY", "TITHEEVERYDAY",
			"INTRESTEDINGOSPEL", "ZARATHUSHTRI", "PARENTZARATHUSHTRI");

	/** Master data rows: list, parent, code, description, extras. */
	private static final List<String[]> rows = new ArrayList<>();
	private static final Map<String, Map<String, String>> tables = new HashMap<>();
	private static final Map<String, String[]> codes = new HashMap<>();
	private static final Map<String, Route> routes = new HashMap<>();
	private static final List<Member> members = new ArrayList<>();
	private static final List<Msg> messages = new ArrayList<>();
	/** Orders: order id, member, package id, date, payment mode, date paid. */
	private static final List<String[]> orders = new ArrayList<>();
	private static final Map<String, byte[]> files = new HashMap<>();
	private static byte[] placeholder;
	private static int sequence = 1000;

	interface Route {
		Object answer(String name, JSONObject q, byte[] file) throws Exception;
	}

	static class Member {
		String profileId, userId, step = "1", primaryPhoto = "";
		final Map<String, String> fields = new LinkedHashMap<>(), partner = new LinkedHashMap<>(), alerts = new HashMap<>();
		final Set<Member> viewed = new LinkedHashSet<>(), blocked = new HashSet<>();
		/** Photo id and type (SELF, FAMILY, STUFF). */
		final List<String[]> photos = new ArrayList<>();

		String get(String key) {
			return fields.getOrDefault(key, "");
		}
	}

	static class Msg {
		int id;
		Member from, to;
		String type, text, date, source = "", attachment;
		boolean read, fromDeleted, toDeleted;
	}

	static synchronized Object answer(String path, JSONObject q, byte[] file) throws Exception {
		String name = path.replaceFirst("(?i)^/(mobileapp|mobile)/", "");
		Route route = routes.get(name);
		try {
			if (route != null && !name.equals(path))
				return route.answer(name, q, file);
		} catch (IllegalArgumentException e) {
			return status("1", e.getMessage());
		}
		return path.matches("(?i).*(/photos/|/images/|/show/|\\.(jpe?g|png)$).*") ? image(path) : null;
	}

	static void load() throws Exception {
		for (String line : Files.readAllLines(Paths.get(DIR + "masterdata.txt"))) {
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] list = line.split("\\|", 3);
			for (String item : list[2].split(";")) {
				String[] value = item.split("=");
				String[] row = new String[value.length + 2];
				row[0] = list[0];
				row[1] = list[1];
				System.arraycopy(value, 0, row, 2, value.length);
				rows.add(row);
				tables.computeIfAbsent(list[0], k -> new LinkedHashMap<>()).put(value[0], value[1]);
				if (Character.isUpperCase(list[0].charAt(0)))
					codes.putIfAbsent(value[0], row);
			}
		}
		for (String line : Files.readAllLines(Paths.get(DIR + "members.txt"))) {
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			Member member = newMember();
			member.step = null;
			String[] parts = line.split("\\|");
			for (int i = 0; i < parts.length; i++) {
				for (String pair : parts[i].split(";"))
					(i == 0 ? member.fields : member.partner).put(pair.split("=")[0], pair.split("=")[1]);
			}
		}
		BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
		int[] pixels = new int[96 * 96];
		Arrays.fill(pixels, 0x9FA8DA);
		image.setRGB(0, 0, 96, 96, pixels, 0, 96);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		placeholder = png.toByteArray();
	}

	private static void on(String names, Route route) {
		for (String name : names.split(" "))
			routes.put(name, route);
	}

	static {
		// registration, login, password and contact details
		on("createUserStep1", (n, q, f) -> {
			if (byEmail(q.optString("emailId")) != null)
				return status("1", "Email already exists");
			Member member = newMember();
			put(member.fields, q, false);
			return status("0", "Registration sucessful").put("profileId", member.profileId).put("INDIATIMESID", member.userId);
		});
		on("createUserStep1_1 createUserStep1_2 createUserStep1_3", (n, q, f) -> {
			Member member = me(q);
			put(member.fields, q, false);
			member.step = n.endsWith("1_3") ? null : n.substring(14);
			if (!age(member).isEmpty() && !member.partner.containsKey("MINAGE")) {
				// a new member's partner: a man's up to five years younger, a woman's up to five years older
				boolean man = member.get("GENDER").equals("MALE");
				int age = Integer.parseInt(age(member));
				member.partner.put("MINAGE", "" + (man ? Math.max(18, age - 5) : age));
				member.partner.put("MAXAGE", "" + (man ? age : age + 5));
			}
			return ids(member, status("0", "Registration sucessful")).put("PAIDSTATUS", plan(member));
		});
		on("isMobileExisted", (n, q, f) -> status("0", byMobile(q.optString("phoneNumber")) != null ? "Mobile already existed" : "Mobile available"));
		on("emailExistedOrBlocked", (n, q, f) -> status("0", byEmail(q.optString("emailId")) != null ? "EMAIL_ALREADY_REGISTERED" : "EMAIL_AVAILABLE"));
		on("login", (n, q, f) -> {
			Member member = byEmail(q.optString("emailId"));
			if (member == null || !member.get("PASSWORD").equals(q.optString("password")))
				return status("1", "Invalid email id or password");
			if (member.step != null)
				return status("1", "Registration is not complete").put("REG_STEP", member.step).put("PROFILE_ID", member.profileId)
						.put("gender", describe(member.get("GENDER")));
			return ids(member, status("0", "Login sucessful")).put("hasPrimryPhoto", !member.primaryPhoto.isEmpty())
					.put("photoId", member.primaryPhoto);
		});
		on("forgot_password", (n, q, f) -> byEmail(q.optString("emailId")) == null ? status("1", "This email id is not registered")
				: status("0", "Your password has been sent to your email id"));
		on("editUser", (n, q, f) -> {
			Member member = find(q, ME), email = byEmail(q.optString("emailId")), mobile = byMobile(q.optString("phoneNumber"));
			if (email != null && email != member)
				return status("1", "EMAIL_ALREADY_REGISTERED");
			if (mobile != null && mobile != member)
				return status("1", "Mobile already existed");
			if (member == null)
				return status("0", "AVAILABLE");
			put(member.fields, q, false);
			return status("0", "Contact details updated sucessful");
		});
		on("editUserForPwd", (n, q, f) -> {
			if (q.optString("password").isEmpty())
				return status("1", "Please enter a new password");
			me(q).fields.put("PASSWORD", q.optString("password"));
			return status("0", "Password updated sucessful");
		});
		on("matchPwd", (n, q, f) -> status("0", me(q).get("PASSWORD").equals(q.optString("password")) ? "MATCHED" : "NOT MATCHED"));
		// the app only asks; the number is verified by a call the member answers, outside the app
		on("verifyProfile", (n, q, f) -> {
			String number = "+" + phoneCode(me(q)) + " " + q.optString("mobile");
			return verified(me(q)) ? "Your mobile number " + number + " is already verified"
					: "You will get a call on " + number + " shortly. Answer it to verify your mobile number.";
		});
		on("getUserMobileCountry", (n, q, f) -> ids(me(q), status("0", "")));
		on("update_login_time", (n, q, f) -> {
			me(q).fields.put("LASTLOGIN", now());
			return status("0", "");
		});
		on("push/PushRegistration", (n, q, f) -> {
			System.setProperty(Backend.PUSH + me(q).profileId, q.optString("registrationId"));
			return status("0", "Registered");
		});
		on("deleteProfile", (n, q, f) -> {
			members.remove(me(q));
			return status("0", "Profile deleted sucessful");
		});

		// profile and partner preferences
		on("updateBasicInformation updateEducationAndWork updateFamilyInformation updateLifestylePreferences updatePhysicalAppearance updateReligionAstroInfo",
				(n, q, f) -> {
					put(me(q).fields, q, false);
					return status("0", "Profile updated sucessful");
				});
		on("updateBasicParnterInformation updateParnterEducationAndWork updateParnterFamilyInformation updatePartnerLifestylePreferences updateParnterPhysicalAppearance updatePartnerReligionAstroInfo",
				(n, q, f) -> {
					put(me(q).partner, q, true);
					return status("0", "Partner preferences updated sucessful");
				});
		on("showProfile", (n, q, f) -> flat(me(q).fields).putOpt("DOB", date(me(q).get("DOB"), "yyyy-MM-dd'T'HH:mm:ss")));
		on("showPartnerProfile", (n, q, f) -> flat(me(q).partner));
		on("profile", (n, q, f) -> {
			Member me = me(q), other = other(q);
			if (!me.blocked.contains(other))
				reachable(me, other);
			if (other != me) {
				me.viewed.remove(other);
				me.viewed.add(other);
			}
			boolean contact = contactShown(me, other);
			JSONObject user = described(other.fields, "profile").put("ProfileId", other.profileId).put("Age", age(other))
					.put("Photos", photoIds(other).toString()).put("PaidPlanName", plan(other))
					.putOpt("BirthDate", date(other.get("DOB"), SPOKEN)).putOpt("LastLogin", date(other.get("LASTLOGIN"), SPOKEN));
			if (contact)
				user.put("Email", other.get("EMAIL")).put("Mobile", other.get("MOBILENO")).put("EmailVerified", true);
			JSONObject partner = described(other.partner, "partnerDetails");
			for (Map.Entry<String, String> list : tables.get("partnerList").entrySet()) {
				if (other.partner.containsKey(list.getValue()))
					partner.put(list.getKey(), new JSONArray(Arrays.asList(describe(other.partner.get(list.getValue())).split(","))));
			}
			Msg sent = request(me, other, "REEI"), received = request(other, me, "REEI");
			return status("0", "").put("userProfile", user).put("partnerDetails", partner).put("showContact", contact)
					.put("contactSetting", "Shown to paid members after a request is accepted")
					.put("currEoiSentStatus", !messages(msg -> msg.from == other && msg.to == me && msg.source.equals("D")).isEmpty()
							? "DECLINEDOTHR" : sent == null ? "" : sent.source.isEmpty() ? "P" : sent.source)
					.put("eoiReqAvailable", received != null && received.source.isEmpty())
					.put("needMobileVerification", !verified(me)).put("countryCode", me.get("ISDCOUNTRY"))
					.put("phoneCode", phoneCode(me)).put("userMobile", me.get("MOBILENO"));
		});
		on("checkPaidUser", (n, q, f) -> status("0", plan(me(q))).put("PAIDSTATUS", plan(me(q))).put("isPaid", paid(me(q))));
		on("checkContactDetails", (n, q, f) -> status("0", "").put("showContact", contactShown(me(q), other(q))));
		on("showContactInfoForPaid", (n, q, f) -> {
			Member other = other(q);
			if (!contactShown(me(q), other))
				return status("1", "Contact details are shown to paid members whose request was accepted");
			return status("0", "").put("Email", other.get("EMAIL")).put("Mobile", other.get("MOBILENO")).put("phoneCode", phoneCode(other));
		});

		// lists of profiles
		on("search", (n, q, f) -> {
			Member me = find(q, ME);
			JSONObject criteria = q.optJSONObject("searchCriteria");
			Map<String, String> wanted = new HashMap<>();
			if (criteria != null)
				put(wanted, criteria, true);
			if (me != null)
				wanted.putIfAbsent("GENDER", otherGender(me));
			return page(others(me).stream().filter(member -> fits(member, wanted)).map(member -> concise(member, null))
					.collect(Collectors.toList()), criteria == null ? 0 : criteria.optInt("page"));
		});
		on("isSeekingFor seekingMe yetToBeViewed getWhoViewedMyProfile getProfilesIViewed getAcceptedContacts", (n, q, f) -> {
			Member me = me(q);
			// the match lists count pages from 0; the others from 1, and take 0 as the first page too
			return page(others(me).stream().filter(member -> listed(n, me, member)).map(member -> concise(member, null))
					.collect(Collectors.toList()), q.optInt("pageNumber") - (n.startsWith("get") ? 1 : 0));
		});
		on("pendingUser", (n, q, f) -> {
			return page(pending(me(q), "REEI").stream().map(msg -> concise(msg.from, msg)).collect(Collectors.toList()),
					q.optInt("pageNumber"));
		});
		on("pendingContactRequest", (n, q, f) -> {
			JSONArray found = new JSONArray();
			for (Msg msg : pending(me(q), "CONT")) {
				Member from = msg.from;
				found.put(new JSONObject().put("profileImgUrl", image(from)).put("fromName", from.get("NAME")).put("age", age(from))
						.put("city", describe(from.get("CITY"))).put("country", describe(from.get("COUNTRYOFRESIDANCE")))
						.put("motherTongue", describe(from.get("MOTHERTOUNGE"))).put("religion", describe(from.get("RELIGION")))
						.put("msgId", "" + msg.id).put("profileId", from.profileId));
			}
			return new JSONObject().put("status", "0").put("pendingContactRequests", found);
		});
		on("acceptProfile rejectProfile", (n, q, f) -> {
			Member me = me(q), other = other(q);
			me.viewed.add(other);
			if (n.equals("acceptProfile") && request(me, other, "REEI") == null)
				send(me, other, "REEI", "I like your profile and would like to connect with you.");
			return status("0", "ok");
		});

		// messages and requests
		on("sendMessage", (n, q, f) -> {
			send(me(q), other(q), q.optString("msgType", "MESG"), q.optString("msgText"));
			return status("0", "Message sent");
		});
		on("uploadImage", (n, q, f) -> {
			send(me(q), other(q), "IMAG", "").attachment = "/photos/photograph/" + store(f);
			return status("0", "Image sent");
		});
		on("requestContactDetails", (n, q, f) -> {
			send(me(q), other(q), "CONT", "Please share your contact details.");
			return status("0", "Request sent sucessful");
		});
		on("acceptRequest declineRequest", (n, q, f) -> {
			Member me = me(q);
			Msg msg = message(me, q);
			if (msg.from == me)
				throw new IllegalArgumentException("Only the member asked can answer a request");
			msg.source = n.equals("acceptRequest") ? "A" : "D";
			return msg.source.equals("A") ? conversation(me, msg) : status("0", "Request declined");
		});
		on("getMessageDetail", (n, q, f) -> conversation(me(q), message(me(q), q)));
		on("deleteMessages", (n, q, f) -> {
			Member me = me(q), other = partnerOf(me, message(me, q));
			for (Msg msg : thread(me, other)) {
				msg.fromDeleted |= msg.from == me;
				msg.toDeleted |= msg.to == me;
			}
			return status("0", "Messages deleted sucessful");
		});
		on("getAllMessages", (n, q, f) -> {
			Member me = me(q);
			Map<Member, Msg> latest = new LinkedHashMap<>();
			for (Msg msg : messages) {
				if (msg.from == me && !msg.fromDeleted || msg.to == me && !msg.toDeleted) {
					latest.remove(partnerOf(me, msg));
					latest.put(partnerOf(me, msg), msg);
				}
			}
			List<Member> threads = new ArrayList<>(latest.keySet());
			Collections.reverse(threads);
			// a page of threads; a later one starts after the thread whose latest message is startFrom
			String from = q.optString("startFrom");
			int start = from.isEmpty() ? 0 : threads.size();
			for (int i = 0; i < threads.size(); i++) {
				if (from.equals("" + latest.get(threads.get(i)).id))
					start = i + 1;
			}
			threads = threads.subList(start, Math.min(start + PAGE, threads.size()));
			JSONArray list = new JSONArray();
			JSONObject answer = new JSONObject().put("status", "0").put("messageCount", "" + unread(me, null)).put("messages", list);
			if (!threads.isEmpty())
				answer.put("StartFrom", "" + latest.get(threads.get(threads.size() - 1)).id);
			for (Member other : threads) {
				Msg msg = latest.get(other);
				String id = "" + msg.id;
				list.put(json(msg));
				answer.put("profileId" + id, other.profileId).put("profileName" + id, other.get("NAME")).put("image" + id, image(other))
						.put("latestUsrMsg" + id, msg.text).put("totalMsg" + id, "" + unread(me, other)).put("isFiltered" + id, false)
						.put("crownUser" + id, paid(other)).put("profDetail" + id, new JSONObject().put("Age", age(other))
								.put("Height", describe(other.get("HEIGHT"))).put("Religion", describe(other.get("RELIGION")))
								.put("City", describe(other.get("CITY"))).put("State", describe(other.get("STATE")))
								.put("Country", describe(other.get("COUNTRYOFRESIDANCE"))).toString());
			}
			return answer;
		});
		on("getInboxCount", (n, q, f) -> status("0", "").put("count", unread(me(q), null)));
		on("user/notifications", (n, q, f) -> {
			Member me = me(q);
			List<Msg> received = messages(msg -> msg.to == me && !msg.toDeleted);
			Collections.reverse(received);
			JSONArray list = new JSONArray();
			int page = Math.max(q.optInt("page") - 1, 0);
			for (Msg msg : received.subList(Math.min(page * PAGE, received.size()), Math.min(page * PAGE + PAGE, received.size())))
				list.put(new JSONObject().put("id", msg.id).put("fromName", msg.from.get("NAME")).put("msgDate", msg.date)
						.put("msgText", msg.text).put("profileImgUrl", image(msg.from)).put("msgType", msg.type));
			return new JSONObject().put("status", 0).put("total", received.size()).put("notifications", list);
		});

		// blocking and reports
		on("blockedUser", (n, q, f) -> {
			me(q).blocked.add(other(q));
			return new JSONObject().put("status", "ok");
		});
		on("checkedBlockedProfile", (n, q, f) -> new JSONObject().put("blocked", me(q).blocked.contains(other(q)) || other(q).blocked.contains(me(q))));
		on("getBlockedUsers", (n, q, f) -> {
			JSONArray list = new JSONArray();
			for (Member other : me(q).blocked)
				list.put(new JSONObject().put("FirstName", other.get("NAME")).put("BlockedProfile", other.profileId).put("PhotoPath", image(other)));
			return list;
		});
		on("updateBlockedProfile", (n, q, f) -> {
			me(q).blocked.remove(other(q));
			return status("0", "Profile unblocked sucessful");
		});
		on("saveAbuseReport", (n, q, f) -> status("0", "Thank you, your report about " + other(q).get("NAME") + " has been received"));

		// alert settings
		on("getAlertSettingInfo", (n, q, f) -> {
			JSONArray list = new JSONArray();
			for (String type : "MATCH_ALERT HIDDEN_JEMS FRESH_PEARLS SMS".split(" "))
				list.put(new JSONObject().put("SETTINGTYPE", type).put("SETTINGVALUE", me(q).alerts.getOrDefault(type, "SCRB")));
			return list;
		});
		on("updateAlertSetting", (n, q, f) -> {
			me(q).alerts.put(q.optString("settingType"), q.optString("settingValue"));
			return status("0", "Setting updated sucessful");
		});

		// photos and verification documents
		on("ajaxUpload", (n, q, f) -> {
			Member me = me(q);
			String id = store(f), type = q.optString("photoType", "SELF");
			me.photos.add(new String[] { id, type });
			if (me.primaryPhoto.isEmpty() && type.equals("SELF"))
				me.primaryPhoto = id;
			return new JSONObject().put("status", "SUCCESS").put("photoId", id).put("orPhotoURL", "/photos/show/" + id + "/preview");
		});
		on("cropedsave", (n, q, f) -> {
			String id = photo(me(q), q.optString("photoId"))[0];
			files.put(id, f);
			return new JSONObject().put("status", "SUCCESS").put("profilePhotoURL", "photos/show/" + id + "/preview");
		});
		on("userphotos", (n, q, f) -> {
			Member me = me(q);
			JSONArray urls = new JSONArray();
			for (String[] photo : me.photos) {
				if (photo[1].equals(q.optString("photoType", "SELF")))
					urls.put("/photos/show/" + photo[0] + "/preview");
			}
			return new JSONObject().put("status", "SUCCESS").put("primaryPhotoId", me.primaryPhoto).put("photosUrl", urls);
		});
		on("setprimary", (n, q, f) -> {
			Member me = me(q);
			me.primaryPhoto = photo(me, q.optString("photoId"))[0];
			return new JSONObject().put("status", "SUCCESS");
		});
		on("delete", (n, q, f) -> {
			Member me = me(q);
			me.photos.remove(photo(me, q.optString("photoId")));
			if (me.primaryPhoto.equals(q.optString("photoId")))
				me.primaryPhoto = me.photos.isEmpty() ? "" : me.photos.get(0)[0];
			return new JSONObject().put("status", "SUCCESS");
		});
		on("verificationDocUpload", (n, q, f) -> {
			boolean photo = "PHOTO".equals(q.optString("proofFor"));
			String prefix = photo ? "PHOTO" : "ADRESS", kind = photo ? "" : "PROF", id = store(f);
			Map<String, String> fields = me(q).fields;
			fields.put(prefix + "FILENAME", id);
			fields.put(prefix + "VERIFICATIONID", id);
			fields.put(prefix + kind + "TYPEDESC", q.optString("proofType"));
			fields.put(prefix + kind + "DOCID", q.optString("docId"));
			return status("0", "SUCESS");
		});
		on("showVerificationPage", (n, q, f) -> {
			JSONObject answer = status("0", "");
			for (Map.Entry<String, String> field : me(q).fields.entrySet()) {
				if (field.getKey().startsWith("PHOTO") || field.getKey().startsWith("ADRESS"))
					answer.put(field.getKey(), field.getValue());
			}
			return answer;
		});
		on("removeAddressVerification", (n, q, f) -> {
			Map<String, String> fields = me(q).fields;
			for (String prefix : new String[] { "PHOTO", "ADRESS" }) {
				if (q.optString("verificationId").equals(fields.get(prefix + "VERIFICATIONID")))
					fields.keySet().removeIf(key -> key.startsWith(prefix));
			}
			return status("0", "SUCESS");
		});
		on("displayDocumentForAPP", (n, q, f) -> files.get(q.optString("fileName")));

		// membership: packages and orders, paid only for a member a test marked paid
		on("getPackageDetail", (n, q, f) -> {
			JSONArray packages = new JSONArray();
			for (String[] row : rows) {
				if (!row[0].equals("PACKAGE"))
					continue;
				JSONArray services = new JSONArray();
				for (Map.Entry<String, String> service : list("SERVICE", row[2]).entrySet())
					services.put(new JSONObject().put("CODE", service.getKey()).put("DESCRIPTION", service.getValue()));
				packages.put(new JSONObject().put("PKGID", row[2]).put("PKGNAME", row[3]).put("PKGAMOUNT", row[4])
						.put("PKGADURATION", row[5]).put("SERVICES", services));
			}
			return packages;
		});
		on("paymentCheckout", (n, q, f) -> {
			String[] pack = codes.get(q.optString("pkgId"));
			if (pack == null || !pack[0].equals("PACKAGE"))
				return status("1", "No such package");
			String[] order = { "SMO" + ++sequence, me(q).profileId, pack[2], now(), "", "" };
			orders.add(order);
			return status("0", "Order created").put("orderId", order[0]).put("packageName", pack[3]).put("amount", pack[4]);
		});
		on("payNow", (n, q, f) -> {
			Member me = me(q);
			String[] order = order(me, q.optString("orderId"));
			order[4] = q.optString("mode");
			String back = "https://secure.matrimony.example/MobileApp/pgResponse";
			return new JSONObject().put("amount", codes.get(order[2])[4]).put("phone", me.get("MOBILENO")).put("emailId", me.get("EMAIL"))
					.put("surl", back).put("furl", back).put("productInfo", codes.get(order[2])[3]).put("firstName", me.get("NAME"))
					.put("txnId", order[0]).put("key", "").put("mode", order[4]).put("payment_hash", "")
					.put("vas_for_mobile_sdk_hash", "").put("payment_related_details_for_mobile_sdk_hash", "");
		});
		on("pgResponse", (n, q, f) -> {
			Member me = me(q);
			String[] order = order(me, q.optString("payuData").replaceAll(".*txnid:([^,}]*).*", "$1"));
			if (paid(me))
				order[5] = now();
			return status(paid(me) ? "0" : "1", paid(me) ? "Payment received" : "Payment not completed; your order is unpaid")
					.put("paidPlan", plan(me)).put("orderId", order[0]);
		});
		on("payment", (n, q, f) -> "<html><body><p>Online payment is not available here. Your order for package "
				+ q.optString("pkgId") + " stays unpaid.</p></body></html>");
		on("getSubscriptionDetails", (n, q, f) -> {
			JSONArray list = new JSONArray();
			for (String[] order : orders) {
				String[] pack = codes.get(order[2]);
				if (order[1].equals(me(q).profileId) && !order[5].isEmpty())
					list.put(new JSONObject().put("Status", "Active").put("PurchaseDate", order[5])
							.put("EndDate", LocalDate.parse(order[5].substring(0, 10)).plusMonths(Integer.parseInt(pack[5])).toString())
							.put("TransactionStatus", "Paid").put("OrderID", order[0]).put("PackageName", pack[3])
							.put("Duration", pack[5] + " Months").put("AmountPaid", pack[4]).put("PayFrom", order[4]));
			}
			return list;
		});

		// master data
		on("getMasterData getMasterDataEnum getMasterDataWithParam", (n, q, f) -> {
			String name = tables.get("listAlias").getOrDefault(q.optString("masterData"), q.optString("masterData")), key = q.optString("key");
			if (q.optString("masterData").equals("ALLCITYINCOUNTRY"))
				key = String.join(",", list("STATE", key).keySet());
			JSONArray list = new JSONArray();
			for (Map.Entry<String, String> item : list(name, key).entrySet())
				list.put(new JSONObject().put("CODE", item.getKey()).put("DESCRIPTION", item.getValue()));
			return list;
		});
		on("getMasterDataForLocation getMasterDataForInstitue", (n, q, f) -> {
			Map<String, JSONArray> groups = new LinkedHashMap<>();
			for (String[] row : rows) {
				if (row[0].equals(n.endsWith("Location") ? "CITY" : "INSTITUTE"))
					groups.computeIfAbsent(row[1], k -> new JSONArray()).put(new JSONObject().put("CODE", row[2]).put("DESCRIPTION", row[3]));
			}
			JSONArray list = new JSONArray();
			for (Map.Entry<String, JSONArray> group : groups.entrySet())
				list.put(new JSONObject().put("KEY", group.getKey()).put("VALUES", group.getValue()));
			return list;
		});
		on("getCountry", (n, q, f) -> {
			JSONArray list = new JSONArray();
			for (String[] row : rows) {
				if (row[0].equals("COUNTRY"))
					list.put(new JSONObject().put("CODE", row[2]).put("NAME", row[3]).put("DESCRIPTION", row[3]).put("PHONECODE", row[4]));
			}
			return list;
		});
		// the app splits the raw answer at "/", so the URL's slashes go unescaped
		on("getLongURL", (n, q, f) -> {
			String link = q.optString("surl");
			Member member = find(link.substring(link.lastIndexOf('/') + 1));
			return member == null ? status("1", "No data found")
					: new JSONObject().put("URL", "http://www.matrimony-app.example/user_profiles/view/" + member.profileId).toString()
							.replace("\\/", "/");
		});
	}

	private static JSONObject status(String status, String message) throws Exception {
		return new JSONObject().put("status", status).put("message", message);
	}

	/** The ids and contact fields that login and the last registration step answer with. */
	private static JSONObject ids(Member member, JSONObject answer) throws Exception {
		return answer.put("indiatTimesId", member.userId).put("profileId", member.profileId).put("gender", describe(member.get("GENDER")))
				.put("MOBILE", member.get("MOBILENO")).put("COUNTRY", member.get("ISDCOUNTRY"));
	}

	private static Member newMember() {
		Member member = new Member();
		member.userId = "U" + ++sequence;
		member.profileId = String.format("SM%08d", sequence);
		members.add(member);
		return member;
	}

	private static Member find(String id) {
		return members.stream().filter(m -> !id.isEmpty() && (id.equals(m.profileId) || id.equals(m.userId) || id.equalsIgnoreCase(m.get("EMAIL"))))
				.findFirst().orElse(null);
	}

	private static Member find(JSONObject q, String[] keys) {
		for (String key : keys) {
			Member member = find(q.optString(key));
			if (member != null)
				return member;
		}
		return null;
	}

	private static Member me(JSONObject q) {
		Member member = find(q, ME);
		if (member == null)
			throw new IllegalArgumentException("Profile not found");
		return member;
	}

	private static Member other(JSONObject q) {
		Member other = find(q, OTHER);
		if (other == null)
			throw new IllegalArgumentException("Profile not found");
		return other;
	}

	/** Blocked either way, the other member is not available. */
	private static void reachable(Member me, Member other) {
		if (me.blocked.contains(other) || other.blocked.contains(me))
			throw new IllegalArgumentException("This profile is not available");
	}

	private static Member byEmail(String email) {
		return email.contains("@") ? find(email) : null;
	}

	private static Member byMobile(String mobile) {
		return members.stream().filter(m -> !mobile.isEmpty() && mobile.equals(m.get("MOBILENO"))).findFirst().orElse(null);
	}

	/** Copies the request's fields into a member's fields or partner preferences. */
	private static void put(Map<String, String> to, JSONObject q, boolean partner) {
		for (Iterator<String> keys = q.keys(); keys.hasNext();) {
			String key = keys.next(), field = partner ? tables.get("partner").get(key) : null;
			field = field != null ? field : tables.get("alias").get(key);
			if (field != null)
				to.put(field, FLAGS.contains(field) && q.optString(key).matches("(?i)yes|no") ? "" + q.optString(key).equalsIgnoreCase("yes") : q.optString(key));
		}
	}

	/** Codes (one or a comma list) as their descriptions, a list comma-separated as the app splits it; anything else as it is. */
	private static String describe(String value) {
		if (!value.matches("[A-Z0-9_]+(,[A-Z0-9_]+)*"))
			return value;
		return Arrays.stream(value.split(",")).map(code -> codes.containsKey(code) ? codes.get(code)[3] : code).collect(Collectors.joining(","));
	}

	/** Rows of a master list whose parent is one of the keys (any parent when there is no key). */
	private static Map<String, String> list(String name, String key) {
		Map<String, String> list = new LinkedHashMap<>();
		List<String> parents = Arrays.asList(key.split(","));
		for (String[] row : rows) {
			if (row[0].equals(name) && (key.isEmpty() || parents.contains(row[1])))
				list.put(row[2], row[3]);
		}
		return list;
	}

	/** showProfile's form: each field as its description, and as FIELD + CODE. */
	private static JSONObject flat(Map<String, String> fields) throws Exception {
		JSONObject answer = new JSONObject().put("status", "0");
		for (Map.Entry<String, String> field : fields.entrySet()) {
			if (field.getKey().equals("PASSWORD"))
				continue;
			answer.put(field.getKey(), describe(field.getValue())).put(field.getKey() + "CODE", field.getValue());
			String[] row = codes.get(field.getValue());
			if (row != null && row.length > 4)
				answer.put(field.getKey() + "PHONECODE", row[4]);
		}
		for (Map.Entry<String, String> copy : tables.get("copy").entrySet())
			answer.put(copy.getKey(), answer.opt(copy.getValue()));
		return answer;
	}

	private static JSONObject described(Map<String, String> fields, String table) throws Exception {
		JSONObject answer = new JSONObject();
		for (Map.Entry<String, String> key : tables.get(table).entrySet()) {
			if (fields.containsKey(key.getValue()))
				answer.put(key.getKey(), describe(fields.get(key.getValue())));
		}
		return answer;
	}

	private static boolean paid(Member member) {
		Object ids = System.getProperties().get(Backend.PAID);
		return ids instanceof Set && (((Set<?>) ids).contains(member.profileId) || ((Set<?>) ids).contains(member.userId)
				|| ((Set<?>) ids).contains(member.get("EMAIL")));
	}

	private static String plan(Member member) {
		return paid(member) ? "Paid" : "Free";
	}

	private static boolean verified(Member member) {
		return "true".equals(member.get("MOBILEVERIFIED")) || "YES".equals(member.get("TRUECALLER"));
	}

	private static boolean contactShown(Member me, Member other) {
		return me == other || paid(me) && accepted(me, other);
	}

	private static String phoneCode(Member member) {
		String[] country = codes.get(member.get("ISDCOUNTRY"));
		return country != null && country.length > 4 ? country[4] : "";
	}

	private static String otherGender(Member member) {
		return member.get("GENDER").equals("MALE") ? "FEMA" : "MALE";
	}

	private static String age(Member member) {
		try {
			return "" + Period.between(LocalDate.parse(date(member.get("DOB"), "yyyy-MM-dd")), LocalDate.now()).getYears();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * A stored date, month first as registration sends it ("5-12-1994") or year first as now()
	 * writes it, in the given pattern; null when there is none.
	 */
	private static String date(String stored, String pattern) {
		if (stored.isEmpty())
			return null;
		int[] d = Arrays.stream(stored.split("\\D+")).mapToInt(Integer::parseInt).toArray();
		LocalDate day = d[0] > 31 ? LocalDate.of(d[0], d[1], d[2]) : LocalDate.of(d[2], d[0], d[1]);
		return day.atTime(d.length > 5 ? LocalTime.of(d[3], d[4], d[5]) : LocalTime.MIDNIGHT)
				.format(DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH));
	}

	private static String now() {
		return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	/** Registered members other than me that neither blocked the other. */
	private static List<Member> others(Member me) {
		return members.stream().filter(m -> m != me && m.step == null && (me == null || !me.blocked.contains(m) && !m.blocked.contains(me)))
				.collect(Collectors.toList());
	}

	/** Whether the member's fields are among the wanted ones and the age in the wanted range. */
	private static boolean fits(Member member, Map<String, String> wanted) {
		for (Map.Entry<String, String> match : tables.get("match").entrySet()) {
			String want = wanted.getOrDefault(match.getValue(), "");
			List<String> wants = Arrays.asList(want.split(","));
			// a wanted location is a country, or a state or city as the quick search's list offers them
			if (!want.isEmpty() && !want.contains("DONM") && !want.contains("ANYW") && !wants.contains(member.get(match.getKey()))
					&& !(match.getValue().equals("LOCATION") && (wants.contains(member.get("STATE")) || wants.contains(member.get("CITY")))))
				return false;
		}
		int age = age(member).isEmpty() ? -1 : Integer.parseInt(age(member));
		return age < 0 || age >= number(wanted.get("MINAGE"), 0) && age <= number(wanted.get("MAXAGE"), 200);
	}

	private static int number(String text, int otherwise) {
		try {
			return Integer.parseInt(text.replaceAll("\\D", ""));
		} catch (Exception e) {
			return otherwise;
		}
	}

	/** A member's partner preferences, of the other gender. */
	private static Map<String, String> seeks(Member member) {
		Map<String, String> wanted = new HashMap<>(member.partner);
		wanted.put("GENDER", otherGender(member));
		return wanted;
	}

	private static boolean listed(String list, Member me, Member member) {
		switch (list) {
		case "isSeekingFor":
			return fits(member, seeks(me));
		case "yetToBeViewed":
			return fits(member, seeks(me)) && !me.viewed.contains(member);
		case "seekingMe":
			return fits(me, seeks(member));
		case "getWhoViewedMyProfile":
			return member.viewed.contains(me);
		case "getProfilesIViewed":
			return me.viewed.contains(member);
		default:
			return accepted(me, member);
		}
	}

	/**
	 * A result row: image:name:id:age:height:religion:language:profession:city:state:caste:
	 * message id:mobile verified:astro:gender:photo count:membership.
	 */
	private static String concise(Member m, Msg msg) {
		String[] values = { image(m), m.get("NAME"), m.profileId, age(m), describe(m.get("HEIGHT")), describe(m.get("RELIGION")),
				describe(m.get("MOTHERTOUNGE")), describe(m.get("OCCUPATION")), describe(m.get("CITY")), describe(m.get("STATE")),
				describe(m.get("CASTE")), msg == null ? "" : "" + msg.id, "" + verified(m), "false", describe(m.get("GENDER")),
				"" + m.photos.size(), paid(m) ? "TSM" : "SM" };
		for (int i = 0; i < values.length; i++)
			values[i] = values[i].replace(':', ' ');
		return String.join(":", values);
	}

	private static JSONObject page(List<String> found, int page) throws Exception {
		if (found.isEmpty())
			return status("1", "No profiles found").put("totalCount", "0");
		page = Math.max(page, 0);
		List<String> shown = found.subList(Math.min(page * PAGE, found.size()), Math.min(page * PAGE + PAGE, found.size()));
		return status("0", "").put("totalCount", "" + found.size()).put("result", new JSONArray(shown));
	}

	private static String image(Member member) {
		return member.primaryPhoto.isEmpty() ? "/images/" + (member.get("GENDER").equals("FEMA") ? "female" : "male") + "_dummy_display.jpg"
				: "/photos/show/" + member.primaryPhoto + "/thumbnail";
	}

	/** A stored photo or document named in the path, or the placeholder picture. */
	private static byte[] image(String path) {
		for (String part : path.split("[/.]")) {
			if (files.get(part) != null)
				return files.get(part);
		}
		return placeholder;
	}

	private static String store(byte[] file) {
		String id = "" + ++sequence;
		files.put(id, file);
		return id;
	}

	private static JSONArray photoIds(Member member) throws Exception {
		JSONArray ids = new JSONArray();
		for (String[] photo : member.photos)
			ids.put(new JSONObject().put("id", photo[0]));
		return ids;
	}

	private static String[] photo(Member member, String id) {
		return member.photos.stream().filter(photo -> photo[0].equals(id)).findFirst()
				.orElseThrow(() -> new IllegalArgumentException("No such photo"));
	}

	private static String[] order(Member member, String id) {
		return orders.stream().filter(order -> order[0].equals(id) && order[1].equals(member.profileId)).findFirst()
				.orElseThrow(() -> new IllegalArgumentException("No such order"));
	}

	private static Msg send(Member from, Member to, String type, String text) {
		reachable(from, to);
		Msg msg = new Msg();
		msg.id = ++sequence;
		msg.from = from;
		msg.to = to;
		msg.type = type;
		msg.text = text;
		msg.date = now();
		messages.add(msg);
		return msg;
	}

	private static List<Msg> messages(Predicate<Msg> test) {
		return messages.stream().filter(test).collect(Collectors.toList());
	}

	/** The message of the request's msgId, sent to or by me. */
	private static Msg message(Member me, JSONObject q) {
		return messages(msg -> q.optString("msgId").equals("" + msg.id) && (msg.from == me || msg.to == me)).stream().findFirst()
				.orElseThrow(() -> new IllegalArgumentException("No such message"));
	}

	private static Member partnerOf(Member me, Msg msg) {
		return msg.from == me ? msg.to : msg.from;
	}

	private static List<Msg> thread(Member me, Member other) {
		return messages(msg -> msg.from == me && msg.to == other && !msg.fromDeleted || msg.from == other && msg.to == me && !msg.toDeleted);
	}

	private static int unread(Member me, Member from) {
		return messages(msg -> msg.to == me && !msg.read && !msg.toDeleted && (from == null || msg.from == from)).size();
	}

	/** The first request of this type from one member to the other. */
	private static Msg request(Member from, Member to, String type) {
		return messages(msg -> msg.from == from && msg.to == to && msg.type.equals(type)).stream().findFirst().orElse(null);
	}

	private static List<Msg> pending(Member me, String type) {
		return messages(msg -> msg.to == me && msg.type.equals(type) && msg.source.isEmpty() && others(me).contains(msg.from));
	}

	/** Whether a request between the two, either way, was accepted. */
	private static boolean accepted(Member me, Member other) {
		return !messages(msg -> (msg.from == me && msg.to == other || msg.from == other && msg.to == me) && msg.source.equals("A")).isEmpty();
	}

	/** Whether the other member's request waits for my answer: none between us accepted, none of his answered. */
	private static boolean waiting(Member me, Member other) {
		List<Msg> his = messages(msg -> msg.from == other && msg.to == me);
		return !accepted(me, other) && !his.isEmpty() && his.stream().allMatch(msg -> msg.source.isEmpty());
	}

	private static JSONObject json(Msg msg) throws Exception {
		return new JSONObject().put("id", "" + msg.id).put("messageText", msg.text).put("messageDate", msg.date)
				.put("messageType", msg.type).put("fromProfile", msg.from.profileId).put("toProfile", msg.to.profileId)
				.put("fromName", msg.from.get("NAME")).put("toName", msg.to.get("NAME")).put("fromStatus", "R")
				.put("toStatus", msg.read ? "R" : "U").put("msgSource", msg.source).putOpt("attachmentPath", msg.attachment);
	}

	/** The messages between me and the member of this message, newest first, now read by me. */
	private static JSONObject conversation(Member me, Msg about) throws Exception {
		Member other = partnerOf(me, about);
		JSONArray list = new JSONArray();
		List<Msg> thread = thread(me, other);
		Collections.reverse(thread);
		for (Msg msg : thread) {
			list.put(json(msg));
			msg.read |= msg.to == me;
		}
		boolean contact = contactShown(me, other);
		return new JSONObject().put("status", "0").put("msgId", "" + about.id).put("selfImg", image(me)).put("otherUserImg", image(other))
				.put("userId", me.userId).put("userProfileId", me.profileId).put("purchased", paid(me)).put("isPaid", paid(me))
				.put("isCrowned", paid(other)).put("mobileVerified", verified(me)).put("isAccepted", !waiting(me, other))
				.put("otherUserProfileId", other.profileId).put("name", other.get("NAME")).put("age", age(other))
				.put("height", describe(other.get("HEIGHT"))).put("religion", describe(other.get("RELIGION")))
				.put("caste", describe(other.get("CASTE"))).put("city", describe(other.get("CITY")))
				.put("state", describe(other.get("STATE"))).put("country", describe(other.get("COUNTRYOFRESIDANCE")))
				.put("countryCode", contact ? other.get("ISDCOUNTRY") : "").put("userMobile", contact ? other.get("MOBILENO") : "")
				.put("phoneCode", contact ? phoneCode(other) : "").put("photos", photoIds(other).toString()).put("messages", list);
	}
}
