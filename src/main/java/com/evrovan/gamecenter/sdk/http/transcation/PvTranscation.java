/*
 * Sends a PV event to its own PV server instead of the API server, so developMode plays no part.
 * msg is optional and is left out when null, and the source id is read from the context.
 */
package com.evrovan.gamecenter.sdk.http.transcation;

import android.content.Context;

import com.evrovan.gamecenter.sdk.Constants;
import com.evrovan.gamecenter.sdk.Constants.Keys;
import com.evrovan.gamecenter.sdk.http.HttpCallback;
import com.evrovan.gamecenter.sdk.util.GameUtil;

/**
 * PV统计
 */
public class PvTranscation extends BaseTranscation {

	public PvTranscation(HttpCallback callback, Context ctx, String pcode, String module) {
		this(callback, ctx, pcode, module, null);
	}

	public PvTranscation(HttpCallback callback, Context ctx, String pcode, String module,
			String msg) {
		super(callback, Constants.SOGOU_PV_SERVER);
		put("pcode", pcode);
		put("module", module);
		put("msg", msg);
		put(Keys.SOURCE, GameUtil.getSourceId(ctx));
	}
}
