/*
 * Holds the server base URL that request paths are appended to, plus an empty-string constant.
 */
package com.norsafen.qitingBook.readNative.tabs;

/**
 * 接口地址
 */
public class ApiConfig {

    public static final String BASE_URL = "https://www.bookapi.example/interface/";

    public static final String EMPTY = "";
}
