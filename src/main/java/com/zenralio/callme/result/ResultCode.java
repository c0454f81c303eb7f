package com.zenralio.callme.result;

/**
 * Result of a background job, sent as its ordinal in a message's what. GOOD must keep the ordinal
 * of MessageKind.GOOD, since receivers compare both with it.
 */
public enum ResultCode {
    GOOD
}
