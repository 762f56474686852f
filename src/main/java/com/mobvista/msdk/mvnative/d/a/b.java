/*
 * Turns a JSON response into either a campaign unit with ads or a list of frames, picked by the
 * mode set through h before the response arrives. a() stamps the start time so the success path
 * can pass elapsed milliseconds to a(long). A status other than 1, or a parse with nothing in it,
 * goes to a(int, String) with the response's status and "msg".
 */
package com.mobvista.msdk.mvnative.d.a;

import com.mobvista.msdk.base.entity.CampaignUnit;
import com.mobvista.msdk.out.Frame;

import java.util.List;

import org.json.JSONObject;

/**
 * @desc 解析response
 */
public abstract class b extends com.mobvista.msdk.base.common.net.a.b {
	/**
	 * Response mode: 0 expects ads, 1 expects frames; any other value makes a(Object) call no
	 * callback at all.
	 */
	private int a;
	/**
	 * Request start time in epoch milliseconds, set by a().
	 */
	private long b;

	@Override
	public final void a() {
		super.a();
		b = System.currentTimeMillis();
	}

	@Override
	public final void a(int errorCode) {
		a(errorCode, c(errorCode));
	}

	abstract public void a(int errorCode, String message);

	/**
	 * Hook that gets the round-trip time in milliseconds; it does nothing unless a subclass
	 * overrides it.
	 */
	public void a(long time) {

	}

	abstract public void a(CampaignUnit campaignUnit);

	@Override
	public final void a(Object response) {
		JSONObject ret = (JSONObject) response;
		int status;
		if (a == 0) {
			if ((status = ret.optInt("status")) == 1 /* is ok */) {
				a(System.currentTimeMillis() - b);
				CampaignUnit unit = CampaignUnit.parseCampaignUnit(ret
						.optJSONObject("data"));

				// An empty ad list still counts as failure, so the error callback gets status 1 as
				// its code.
				if (unit != null && unit.getAds() != null
						&& unit.getAds().size() > 0)
					a(unit);
				else
					a(status, ret.optString("msg"));
			} else
				a(status, ret.optString("msg"));
		} else if (a == 1) {
			if ((status = ret.optInt("status")) == 1 /* is ok */) {
				a(System.currentTimeMillis() - b);
				CampaignUnit unit = CampaignUnit.parseCampaignUnit(ret
						.optJSONObject("data"));
				if (unit != null && unit.getListFrames() != null
						&& unit.getListFrames().size() > 0)
					b(unit.getListFrames());
				else
					a(status, ret.optString("msg"));
			} else
				a(status, ret.optString("msg"));
		}
	}

	abstract public void b(List<Frame> frames);

	public final int g() {
		return a;
	}

	public final void h(int a) {
		this.a = a;
	}
}
