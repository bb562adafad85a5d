package com.gh.stubs.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the maker's server: the state the replacement server keeps while it runs (and in its
 * state file, written with gson after every change, so it survives a restart).
 */
public class GHServerState {

	public static class Account {
		public String userid;
		/** login type the account was made with: 2 guest, 1 Facebook, 8 Google, 3 email, 4 phone */
		public int type;
		public String machineid;
		public String showid;
		public String randomPwd;
		public String showname;
		public String email;
		public String mobile;
		public String areacode;
		public String password;
		public String fbid;
		public String googleid;
		public long points;
	}

	public static class Session {
		public String sessionid;
		public String token;
		public String userid;
		public int loginType;
		public String machineid;
		public long expiresAt;
	}

	public static class Code {
		public String code;
		public String purpose;
		public long expiresAt;
	}

	public static class Order {
		public String gdOrderid;
		public String userid;
		public String gamecode;
		public String servercode;
		public String roleid;
		public String itemid;
		public String productID;
		public String price;
		public String currency;
		public String channel;
		public int status;
		public String createTime;
		public long epoint;
		public String purchaseKey;
	}

	public static class Entry {
		public String content;
		public String from;
		public String createTime;
		public List<String> imgUrls = new ArrayList<>();
	}

	public static class Ticket {
		public long gqid;
		public String userid;
		public String gamecode;
		public String title;
		public String content;
		public int type;
		public String roleId;
		public String roleName;
		public String servercode;
		public int status;
		public int answerNum;
		public int mark;
		public String createTime;
		public String lastAnserTime;
		public List<Entry> entries = new ArrayList<>();
	}

	public long nextUserid = 100001;
	public long nextOrder = 1;
	public long nextTicket = 1001;
	public long nextImage = 1;
	public List<Account> accounts = new ArrayList<>();
	public Map<String, Session> sessions = new HashMap<>();
	/** last SMS/email code per mobile number or email address */
	public Map<String, Code> codes = new HashMap<>();
	public List<Order> orders = new ArrayList<>();
	/** userid|gamecode -> server codes chosen, newest first */
	public Map<String, List<String>> chosenServers = new HashMap<>();
	/** userid|gamecode|servercode|giftid -> the code handed out */
	public Map<String, String> giftClaims = new HashMap<>();
	/** gamecode|giftid -> how many codes of the gift are handed out */
	public Map<String, Integer> giftUsed = new HashMap<>();
	public List<Ticket> tickets = new ArrayList<>();
	/** image id -> base64 JPEG uploaded with a ticket */
	public Map<String, String> images = new LinkedHashMap<>();
	public List<Object> eventLogs = new ArrayList<>();
	public List<Object> errorLogs = new ArrayList<>();
	public List<Map<String, String>> advOpens = new ArrayList<>();
	/** every engine pingback: path plus its parameters */
	public List<Map<String, String>> pingbacks = new ArrayList<>();
	/** RSDK debug plug-in orders, by order id: the fields sent plus "status" (0 created, 1 paid) */
	public Map<String, Map<String, String>> rsdkOrders = new LinkedHashMap<>();
	/** what RSDK's DebugLogUtil sent in debug mode (app_key, name, error_msg, data, timestamp) */
	public List<Map<String, String>> rsdkDebugLogs = new ArrayList<>();
}
