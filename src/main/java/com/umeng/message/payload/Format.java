package com.umeng.message.payload;

// Format of a push message's content.
public enum Format {
    JSON
}
