package com.zenralio.callme.message;

/**
 * Kind of a message posted to the screens, sent as its ordinal. GOOD must keep the ordinal of
 * ResultCode.GOOD, since receivers compare both with it.
 */
public enum MessageKind {
    GOOD
}
