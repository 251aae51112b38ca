package com.melnorel.tools.timertask;

/**
 * Only its class is used here, as the log4j category of the SMS senders; the timed sending
 * itself belongs to the web application and has nothing to start in this library.
 */
public class SendMsgTimerTask {
}
