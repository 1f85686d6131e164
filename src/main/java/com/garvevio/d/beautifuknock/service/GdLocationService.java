/*
 * Wraps one AMapLocationClient, which the constructor creates with a default option: continuous
 * high-accuracy fixes every 10 seconds, with reverse-geocoded addresses. Callers register a
 * listener and then call start, and undo these with stop and unregisterListener. setLocationOption
 * stops a running client before it applies the new option and does not restart it, so start must
 * be called again afterwards. Both fields are public and shared with callers.
 * getDefaultLocationClientOption caches its option in mLocationOption, so later calls return that
 * same object.
 */
package com.garvevio.d.beautifuknock.service;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class GdLocationService
{
    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption mLocationOption = null;

    /**
     * 构造方法
     */
    public GdLocationService(Context ctx)
    {
        //初始化client
        if (mLocationClient == null)
        {
            // In a new instance the field is still null, so the check always passes and each
            // service creates exactly one client here.
            mLocationClient = new AMapLocationClient(ctx);
            mLocationClient.setLocationOption(getDefaultLocationClientOption());
        }
    }

    /**
     * 注册监听器
     */
    public boolean registerListener(AMapLocationListener listener)
    {
        // A null listener returns false and leaves the client's current listener in place.
        boolean isSuccess = false;
        if (listener != null)
        {
            mLocationClient.setLocationListener(listener);
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * 注销监听器
     */
    public void unregisterListener(AMapLocationListener listener)
    {
        if (listener != null)
        {
            mLocationClient.unRegisterLocationListener(listener);
        }
    }

    /**
     * 设置定位参数
     */
    public boolean setLocationOption(AMapLocationClientOption option)
    {
        boolean isSuccess = false;
        if (option != null)
        {
            if (mLocationClient.isStarted())
            {
                mLocationClient.stopLocation();
            }
            mLocationClient.setLocationOption(option);
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * 默认的定位参数
     */
    public AMapLocationClientOption getDefaultLocationClientOption()
    {
        if (mLocationOption == null)
        {
            mLocationOption = new AMapLocationClientOption();
            mLocationOption
                    .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
            mLocationOption.setOnceLocation(false);//持续定位，非单次定位
            mLocationOption.setInterval(10000);//设置定位间隔为10秒
            mLocationOption.setNeedAddress(true);//返回逆地理地址信息
        }
        return mLocationOption;
    }

    /**
     * 启动定位
     */
    public void start()
    {
        // These guards make start and stop idempotent: calling start on a client that has already
        // started, or stop on one that has already stopped, does nothing.
        if (mLocationClient != null && !mLocationClient.isStarted())
        {
            mLocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    public void stop()
    {
        if (mLocationClient != null && mLocationClient.isStarted())
        {
            mLocationClient.stopLocation();
        }
    }
}
