/*
 * Holds the message codes and Bundle keys that this library and the companion service share. Int
 * codes go in Message.what and choose the request, while the string keys name Bundle entries in
 * requests and replies.
 */
package com.adobe.adobepass.accessenabler.aftv;

public class OttSsoServiceCommunicationFlags {
    //Service Replies
    public static final String RESULT = "result";
    public static final String SUCCESS = "success";
    public static final String FAILURE = "failure";

    public static final String ENABLED = "enabled";
    public static final String DISABLED = "disabled";

    public static final String REQUEST_STATUS = "request_status";
    public static final String ON_CANCELLED = "onCancelled";
    public static final String USER_INITIATED = "userInitiated";


    //Service Msg Identifiers
    public static final int MSG_SAY_HELLO = 1;
    /**
     * The codes run from 1 to 22 without a gap. The error code 40 that CompanionAppCommunicator
     * sends lies outside this range, so any new code must avoid both 40 and every value already
     * used here.
     */
    public static final int MSG_LOAD_URL = 2;
    public static final int MSG_LOAD_PASSIVE_URL = 3;
    public static final int GET_COOKIES_FOR_URL = 4;
    /**
     * IncomingHandler in CompanionAppCommunicator logs this reply by reading PARAM_STORAGE_SIZE
     * with getInt.
     */
    public static final int MSG_AUTH_STORAGE_SIZE = 5;
    public static final int MSG_GET_KEY = 6;
    public static final int MSG_CONTAINS_VALUE = 7;
    public static final int MSG_PUT_KEY_VALUE = 8;
    public static final int MSG_REMOVE_KEY = 9;
    public static final int MSG_PUT_KEY_VALUE_MAP = 10;
    public static final int MSG_CLEAR_STORAGE = 11;
    public static final int MSG_GET_ALL_KEYS = 12;
    public static final int MSG_GET_ALL_VALUES = 13;
    public static final int MSG_GET_ALL_KEYS_VALUES = 14;
    /**
     * DeviceDataAFTV sends this code and reads the identifier from the reply's RESULT entry.
     */
    public static final int MSG_GET_DEVICE_ID = 15;
    public static final int MSG_GET_SSO_STATUS = 16;
    public static final int MSG_SEND_METRICS = 17;
    public static final int MSG_CONTAINS_KEY = 18;
    public static final int MSG_IS_STORAGE_EMPTY = 19;
    public static final int MSG_GET_LIBRARY_VERSION = 20;
    /**
     * These two cookie codes, like GET_COOKIES_FOR_URL, lack the MSG_ prefix but follow the same
     * numbering.
     */
    public static final int SET_COOKIES_FOR_URL = 21;
    public static final int CLEAR_ALL_COOKIES = 22;


    //Service Msg Parameter Identifiers
    public static final String PARAM_URL = "url";
    public static final String USER_AGENT_EXTRA_PARAMETERS = "userAgentExtraParameters";
    public static final String PARAM_COOKIE = "cookie";
    public static final String PARAM_AUTH_COMPLETE_URI = "authCompleteUri";
    public static final String PARAM_AUTH_URI = "authUri";
    public static final String PARAM_EXCEPTION = "exception";
    /**
     * This key is read as an int, not a string.
     */
    public static final String PARAM_STORAGE_SIZE = "storageSize";
    public static final String PARAM_KEY = "key";
    public static final String PARAM_VALUE = "value";
    public static final String PARAM_ALL_ENTRIES = "allEntries";
    public static final String PARAM_ALL_KEYS = "allKeys";
    /**
     * Its value matches the constant's name instead of the camel-case form the other keys use.
     */
    public static final String PARAM_ALL_KEYS_AND_VALUES = "PARAM_ALL_KEYS_AND_VALUES";
    public static final String PARAM_ALL_VALUES = "allValues";
}
