/*
 * Builds request parameter maps for account calls and keeps per-account flags and values in local
 * storage. Each network method starts from ServiceInfo.getServerPublicParams(), adds its own
 * fields and hands the map to the AccountHttpHelper singleton, whose outcome reaches the caller
 * through the AnyCallBack. The remaining methods wrap AnyUserDao for one account: a stored
 * register time, a charge value and three "before" flags for charge, register and login. Each flag
 * setter writes 1, and each matching reader reports true only for exactly 1, so nothing here ever
 * clears a flag.
 */
package com.solnevik.anycore.http;

import android.content.Context;

import com.solnevik.anycore.bean.ServiceInfo;
import com.solnevik.anycore.bean.UserInfo;
import com.solnevik.anycore.db.AnyUserDao;
import com.solnevik.anycore.interfaces.AnyCallBack;
import com.solnevik.anycore.utils.LogUtil;
import com.solnevik.anycore.utils.TimeUtil;

import java.text.ParseException;
import java.util.Map;

public class AccountManager {
    /**
     * Adds the token and id on top of the public parameters, so a public parameter with the same
     * key would be overwritten by these values.
     */
    public void getUserInfo(String token, String id, AnyCallBack<UserInfo> listener) {
        Map<String, Object> paramsMap = ServiceInfo.getServerPublicParams();
        paramsMap.put("access_token", token);
        paramsMap.put("id", id);
        AccountHttpHelper.getInstance().getUserInfo(paramsMap, listener);
    }

    /**
     * The phone, token and uid all come from userInfo, so it must already hold them; only the SMS
     * type comes from the caller.
     */
    public void requestVerifyCode(UserInfo userInfo, String SMSType, AnyCallBack listener) {
        Map<String, Object> paramsMap = ServiceInfo.getServerPublicParams();
        paramsMap.put("phone", userInfo.getTelNum());
        paramsMap.put("access_token", userInfo.getToken());
        paramsMap.put("type", SMSType);
        paramsMap.put("id", userInfo.getUid());
        AccountHttpHelper.getInstance().requestSMSCode(paramsMap, listener);
    }

    /**
     * Goes through the same helper method as unBindTel, so the fixed type value "bindPhone" is the
     * only field that differs between the two requests.
     */
    public void bindTel(UserInfo userInfo, AnyCallBack listener) {
        Map<String, Object> paramsMap = ServiceInfo.getServerPublicParams();
        paramsMap.put("phone", userInfo.getTelNum());
        paramsMap.put("code", userInfo.getVerifyCode());
        paramsMap.put("access_token", userInfo.getToken());
        paramsMap.put("id", userInfo.getUid());
        paramsMap.put("type", "bindPhone");
        AccountHttpHelper.getInstance().unBindTel(paramsMap, listener);
    }

    public void unBindTel(UserInfo userInfo, AnyCallBack listener) {
        Map<String, Object> paramsMap = ServiceInfo.getServerPublicParams();
        paramsMap.put("phone", userInfo.getTelNum());
        paramsMap.put("code", userInfo.getVerifyCode());
        paramsMap.put("access_token", userInfo.getToken());
        paramsMap.put("id", userInfo.getUid());
        paramsMap.put("type", "unbindPhone");
        AccountHttpHelper.getInstance().unBindTel(paramsMap, listener);
    }

    /**
     * Same as the two-argument overload, but it also sends a "channel" key; the other overload
     * leaves that key out.
     */
    public void accountInit(String thirdId, String channel, AnyCallBack anyCallBack) {
        //在参数列表加入渠道
        Map<String, Object> paramsMap = ServiceInfo.getServerPublicParams();
        paramsMap.put("third_id", thirdId);
        paramsMap.put("channel", channel);
        AccountHttpHelper.getInstance().accountInit(paramsMap, anyCallBack);
    }

    public void accountInit(String thirdId, AnyCallBack listener) {
        Map<String, Object> paramsMap = ServiceInfo.getServerPublicParams();
        paramsMap.put("third_id", thirdId);
        AccountHttpHelper.getInstance().accountInit(paramsMap, listener);
    }

    /**
     * A null or empty stored time returns false without calling TimeUtil, and a ParseException is
     * printed and also gives false, so the boxed result is never null.
     */
    public Boolean findRegisterTimeIsToday(Context mContext, String account) {
        boolean isRegister = false;
        AnyUserDao anyUserDao = AnyUserDao.getInstance(mContext);
        String registerTime = anyUserDao.findRegisterTime(account);
        LogUtil.d("findRegisterTimeIsToday update = " + registerTime);
        if (registerTime == null || registerTime.length() <= 0) {
            isRegister = false;
        } else {
            try {
                isRegister = TimeUtil.IsToday(registerTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return isRegister;
    }

    /**
     * Follows the same null, empty and parse-failure rules as findRegisterTimeIsToday, using
     * TimeUtil.IsYesterday for the check.
     */
    public Boolean findRegisterTimeIsYesterDay(Context mContext, String account) {
        boolean isRegisterYesterady = false;
        AnyUserDao anyUserDao = AnyUserDao.getInstance(mContext);
        String registerTime = anyUserDao.findRegisterTime(account);
        LogUtil.d("findRegisterTimeIsToday update = " + registerTime);
        if (registerTime == null || registerTime.length() <= 0) {
            isRegisterYesterady = false;
        } else {
            try {
                isRegisterYesterady = TimeUtil.IsYesterday(registerTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return isRegisterYesterady;
    }

    /**
     * The DAO's success result is only logged and is not returned, so callers cannot tell whether
     * the write succeeded.
     */
    public void setGDTCharge(Context mContext, String account, int charge) {
        AnyUserDao anyUserDao = AnyUserDao.getInstance(mContext);
        boolean update = anyUserDao.updateGDTCharge(account, charge); //保存给广点通上传的充值累加
        LogUtil.d("setGDTCharge update = " + update);
    }

    public int getGDTCharge(Context mContext, String account) {
        AnyUserDao anyUserDao = AnyUserDao.getInstance(mContext);
        return anyUserDao.findUpdateGDTCharge(account); //读取给广点通上传的充值累加
    }

    /**
     * Unlike the other setters, this returns the DAO's update result to the caller.
     */
    public boolean setGDTRegisterTime(Context mContext, String account, String nowTime) {
        AnyUserDao anyUserDao = AnyUserDao.getInstance(mContext);
        boolean update = anyUserDao.updateRegisterTime(account, nowTime);
        LogUtil.d("setGDTRegisterTime update = " + update);
        return update;
    }

    /**
     * Writes 1, which is the only value findUpdateChargeBefore treats as true.
     */
    public void setChargeBefore(Context mContext, String account) {
        AnyUserDao anyUserDao = AnyUserDao.getInstance(mContext);
        boolean update = anyUserDao.updateIsChargeBefore(account, 1);
        LogUtil.d("setGDTChargeBefore update = " + update);
    }

    /**
     * True only when the DAO returns exactly 1; 0 or any other value gives false.
     */
    public Boolean findUpdateChargeBefore(Context mContext, String account) {
        boolean isBefore;
        AnyUserDao anyUserDao = AnyUserDao.getInstance(mContext);
        if (anyUserDao.findUpdateChargeBefore(account) == 1) {
            isBefore = true;
        } else {
            isBefore = false;
        }
        return isBefore;
    }


    public Boolean findUpdateRegisterBefore(Context mContext, String account) {
        boolean isBefore;
        AnyUserDao anyUserDao = AnyUserDao.getInstance(mContext);
        // Same rule as the charge flag: only a stored 1, as written by setRegisterBefore, counts
        // as registered before.
        if (anyUserDao.findRegisterBefore(account) == 1) {
            isBefore = true;
        } else {
            isBefore = false;
        }
        return isBefore;
    }

    public void setRegisterBefore(Context mContext, String account) {
        AnyUserDao anyUserDao = AnyUserDao.getInstance(mContext);
        boolean update = anyUserDao.updateIsRegisterBefore(account, 1);
        LogUtil.d("setRegisterBefore update = " + update);
    }

    public Boolean findUpdateLoginBefore(Context mContext, String account) {
        boolean isBefore;
        AnyUserDao anyUserDao = AnyUserDao.getInstance(mContext);
        // Only a stored 1, as written by setLoginBefore, gives true.
        if (anyUserDao.findLoginBefore(account) == 1) {
            isBefore = true;
        } else {
            isBefore = false;
        }
        return isBefore;
    }

    public void setLoginBefore(Context mContext, String account) {
        AnyUserDao anyUserDao = AnyUserDao.getInstance(mContext);
        boolean update = anyUserDao.updateIsLoginBefore(account, 1);
        LogUtil.d("setLoginBefore update = " + update);
    }
}
