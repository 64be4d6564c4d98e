/*
 * Starts an intercom call in the background and reports a numeric result code plus a TalkResult to
 * a TalkResultListener on the UI thread. After logging in by channel, a VTO request first checks
 * the call state and attaches a call-state callback whose handle is stored in TalkStateManager. A
 * single-channel device only checks the call state. TalkManager then starts the talk, and if that
 * fails for a VTO the stored state handle is detached again. Codes: 0 started, -2 query or start
 * failed, -3 login failed, -4 call state 5 or 6.
 */
package com.mm.buss.talk;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_GET_VTP_CALLSTATE;
import com.company.NetSDK.NET_IN_VTP_CALL_STATE_ATTACH;
import com.company.NetSDK.NET_OUT_VTP_CALL_STATE_ATTACH;
import com.mm.Component.Login.LoginHandle;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.buss.ddns2.DeviceLoginManager;
import com.mm.data.StartTalkParam;

@SuppressLint("UseValueOf")
public class DoorCallTask extends AsyncTask<String, Integer, Integer> {

	private StartTalkParam request;

	private TalkResultListener listener;

	/**
	 * This is filled by callDoor and by TalkManager.startTalk, then passed unchanged to the
	 * listener.
	 */
	private TalkResult result;

	public DoorCallTask(StartTalkParam request, TalkResultListener listener) {
		this.request = request;
		this.listener = listener;
		this.result = new TalkResult();
	}

	@Override
	protected Integer doInBackground(String... params) {
		return callDoor(params);

	}

	/**
	 * This is the call-state check for single-channel devices. It queries without call or target
	 * IDs and maps the outcome to -2 (query failed), -4 (state 5 or 6) or 20000.
	 */
	private int queryCallState(long loginHandle) {
		int state = 0;
		NET_GET_VTP_CALLSTATE pCallState = new NET_GET_VTP_CALLSTATE();
		pCallState.emCallType = 1;
		boolean iRet = INetSDK.QueryDevState(loginHandle,
				5487, pCallState,
				5000);

		Log.i("nxw_talk", "error" + INetSDK.GetLastError());
		if (iRet) {
			int callState = pCallState.emCallState;
			if (callState == 5 || callState == 6) {
				state = -4;
			} else {
				// 20000表示状态查询通过，调用方继续对讲
				state = 20000;
			}
		} else
			state = -2;
		return state;
	}

	protected Integer callDoor(String... params) {
		LogHelper.d("talk", request.toString(), null);
		LoginHandle loginHandle = DeviceLoginManager.getInstance()
				.loginByChannel(request.loginDevice);
		// A zero handle means login failed; the login's own error code is copied so the listener
		// receives it.
		if (loginHandle.handle == 0) {
			result.errorCode = loginHandle.errorCode;
			return -3;
		}
		TalkRequest talkRequest = new TalkRequest();
		talkRequest.loginHandle = loginHandle;
		long loginId = loginHandle.handle;
		// The attach below stores its handle in TalkStateManager before startTalk runs, which lets
		// the failure branch further down detach it.
		if (request.isVTO) {
			if (request.talkWithChannel) {
				LogHelper.d("door", "VTO属于NVR转发,TargetID:" + request.targetId, null);
				talkRequest.channel = request.targetId;
			} else {
				LogHelper.d("door", "VTO属于直连", null);
			}
			LogHelper.d("door", "VTO,先判断呼叫状态:", null);
			NET_GET_VTP_CALLSTATE pCallState = new NET_GET_VTP_CALLSTATE();
			pCallState.szCallID = request.callId;
			pCallState.szTargetID = request.targetId;
			pCallState.emCallType = 1;
			boolean iRet = INetSDK.QueryDevState(loginId,
					5487, pCallState,
					5000);

			if (!iRet) {
				LogHelper.d("door", "获取VTO状态失败", null);
				result.errorCode = 4;
				return -2;
			} else {
				LogHelper.d("door", "callState:" + pCallState.emCallState, null);
				int callState = pCallState.emCallState;
				if (callState == 5 || callState == 6) {
					LogHelper.d("door", "VTO不处于对讲状态", null);
					result.errorCode = 4;
					return -4;
				}
			}
			LogHelper.d("door", "开始绑定门口机：", null);
			NET_IN_VTP_CALL_STATE_ATTACH pstInParam = new NET_IN_VTP_CALL_STATE_ATTACH();
			pstInParam.emCallType = 1;
			pstInParam.szTargetID = request.targetId;
			NET_OUT_VTP_CALL_STATE_ATTACH pstOutParam = new NET_OUT_VTP_CALL_STATE_ATTACH();
			long stateHandle = INetSDK.AttachVTPCallState(loginId, pstInParam,
					request.callStateCallBack, pstOutParam,
					5000);
			TalkStateManager.getInstance().setStateHandle(stateHandle);
			LogHelper.d("door", "stateHandle:" + stateHandle, null);
		} else if (request.loginDevice.isSingleChannel()) {
			// This local result shadows the field, and a non-20000 code is returned without
			// setting errorCode.
			int result = queryCallState(loginId);
			Log.i("nxw_talk", "result" + result);
			if (result != 20000)
				return result;

		}
		// For a VTO reached through a recorder, transfer is true and channel holds targetId, which
		// TalkManager parses as an integer.
		talkRequest.transfer = request.talkWithChannel;
		if (TalkManager.getInstance().startTalk(talkRequest, result)) {
			return 0;
		} else {
			if (request.isVTO) {
				LogHelper.d("door", "对讲失败，取消断线回调绑定："
						+ TalkStateManager.getInstance().getStateHandle(), null);
				Boolean bDetachRet = INetSDK.DetachVTPCallState(TalkStateManager
						.getInstance().getStateHandle());
				LogHelper.d("door", "bDetachRet:" + bDetachRet, null);
			}
			return -2;
		}

	}

	protected void notifyResult(Integer resultCode) {
		if (listener != null) {
			listener.onTalkResult(resultCode, request.index,
					request.loginDevice.getChannelType(), result);
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		notifyResult(result);
	}

}
