package com.zalrania.nannytap.retrofit;

/**
 * The reply type of APIService's calls. Nothing reads its members, so it has none.
 */
public class MessageResponse {
}
