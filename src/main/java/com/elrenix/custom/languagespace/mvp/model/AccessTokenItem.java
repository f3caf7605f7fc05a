/*
 * Token reply: APIResult status plus a nested object with access and refresh tokens, expiry, uid
 * and token type as strings.
 */
package com.elrenix.custom.languagespace.mvp.model;

/**
 * Description : <TOKEN结果>
 */
public class AccessTokenItem extends APIResult {
	
	public AccessToken accessToken;
	
	public static class AccessToken extends BaseItem {
		public String accessToken;
		public String refreshToken;
		public String expiresIn;
		public String uid;
		public String tokenType;
		
	}

}
