/*
 * Gives a native game layer one object for device and app queries and for calls into the
 * environment and GM bridge SDKs. Text review wraps EnvManager replies into an integer "code",
 * camera helpers probe preview sizes and front-facing hardware, and the rest read locale, time
 * zone, package version and subscriber ID through the context. initGMBridge creates the token
 * receiver that onGMBridgeGetToken later feeds, so tokens passed before it are dropped, and it
 * casts the stored context to Activity. m_uri is returned unchanged by getLaunchURI.
 */
package com.netease.onmyouji;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.netease.environment.EnvManager;
import com.netease.neox.TokenReciver;
import com.netease.unisdk.gmbridge.UnisdkNtGmBridge;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class G37Misc {

    private Context m_context;
    /**
     * Empty until code outside this class assigns it; getLaunchURI only reads it.
     */
    public String m_uri = "";
    private TokenReciver m_tokenReciver = null;
    /**
     * Written by setCamFrameRate; nothing in this class reads it.
     */
    public int m_camFrameRate;

    public G37Misc(Context context) {
        m_context = context;
    }

    public void initEnvSDK(String gameid,String secretKey,String hosturl){
        EnvManager.initSDK(m_context,gameid,secretKey,hosturl);
    }

    public int checkNickName(String name){
        String jsonstr = EnvManager.reviewNickname(name);
        int i = -1;
        try {
            // getString also accepts a numeric code, so {"code":201} and {"code":"201"} both give
            // 201; a reply that is not JSON or lacks "code" leaves -1.
            String result = new JSONObject(jsonstr).getString("code");
            i = Integer.parseInt(result);
        }catch (JSONException e){

        }

        return i;
    }

    public int checkWords(String content,String level,String channel){
        String jsonstr = EnvManager.reviewWords(content,level,channel);
        int i = -1;
        try {
            String result = new JSONObject(jsonstr).getString("code");
            i = Integer.parseInt(result);
        }catch (JSONException e){

        }

        return i;
    }

    public String getTimeZoneName() {
        return TimeZone.getDefault().getID();
    }

    public void setCamFrameRate(int rate)
    {
        m_camFrameRate = rate;
    }

    /**
     * Returns preview sizes flattened as width,height pairs, e.g. 1280x720 and 640x480 give [1280,
     * 720, 640, 480]; null when no camera opens or the permission check fails.
     */
    public int[] getSupportCameraSize() {
        Camera camera = null;

        try {
            // From Gingerbread on, camera 0 is opened by index; earlier releases only have the
            // no-argument open.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD){
                camera = Camera.open(0);
            }
            else{
                camera = Camera.open();
            }
        } catch (Exception e) {
            Log.e("neox", "Cant open camera!");
        }
        int[] theArray = null;

        if(camera != null)
        {
            Camera.Parameters cameraParams = camera.getParameters();
            List <Camera.Size> theSizeList = cameraParams.getSupportedPreviewSizes();
            theArray = new int[theSizeList.size() * 2];
            for(int i=0;i<theSizeList.size();i++){
                Camera.Size size = theSizeList.get(i);
                theArray[i * 2] = size.width;
                theArray[i * 2 + 1] = size.height;
            }
        }

        // The camera is released before the reflection check below, which only reads a Java field
        // of the object.
        if (null != camera) {
            camera.release();
        }

        // check camera permission
        if (null != camera)
        {
            try{
                // Reads the camera's private mHasPermission field; if the field is absent the
                // exception is printed and the sizes are kept.
                Field field = camera.getClass().getDeclaredField("mHasPermission");
                field.setAccessible(true);

                boolean thePermission =field.getBoolean(camera);
                if (!thePermission) theArray = null;
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        return theArray;
    }

    public String getSysLanguage(){
        return Locale.getDefault().getLanguage();
    }

    public String getVersionCode() {
        PackageManager pm = m_context.getPackageManager();
        String versionCode = "";
        try {
            PackageInfo pi = pm.getPackageInfo(m_context.getPackageName(), 0);
            // Converted to text; stays empty when the package lookup fails.
            versionCode = pi.versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public String getVersionName() {
        PackageManager pm = m_context.getPackageManager();
        String versionName = "";
        try {
            PackageInfo pi = pm.getPackageInfo(m_context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public String getIMSI(){
        TelephonyManager telephonyManager = (TelephonyManager) m_context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returned only when getSubscriberId throws; otherwise its result, which may be null, is
        // returned.
        String re = "no_permission";
        try {
            re = telephonyManager.getSubscriberId();
        }catch (Exception e){

        }
        return re;
    }

    public void initGMBridge(String uid){
        m_tokenReciver = new TokenReciver();
        // The stored context must be an Activity here or the cast throws.
        UnisdkNtGmBridge.ntInit((Activity)m_context, uid, m_tokenReciver);
    }

    public void onGMBridgeRecieveMSG(String theStr){
        UnisdkNtGmBridge.ntReceiveMessage(theStr);
    }

    public void onGMBridgeGetToken(String tokenStr){
        // Does nothing until initGMBridge has created the receiver.
        if(m_tokenReciver != null)
            m_tokenReciver.onGetTokenDone(tokenStr);
    }

    public void GMBridgeShowFloatButton(boolean isVisible){
        UnisdkNtGmBridge.setShowFloatWindowWhenInit(isVisible);
    }

    public void GMBridgeOpenPage(){
        UnisdkNtGmBridge.ntOpenGMPage();
    }

    public String getLaunchURI(){
        return m_uri;
    }

    public void GMBridgeOpenPageByRefer(String refer){
        UnisdkNtGmBridge.ntOpenGMPage(refer);
    }

    public void GMBridgeDestroy(){
        UnisdkNtGmBridge.ntDestroy();
    }

    // Is camera supported front
    public boolean isSupportFrontCamera() {
        // One CameraInfo is refilled per index; the loop stops at the first front-facing camera
        // and returns false when there are no cameras.
        Camera.CameraInfo ci = new Camera.CameraInfo();
        int cameraCount = Camera.getNumberOfCameras();
        boolean isFront = false;
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, ci);
            if (ci.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                isFront = true;
                break;
            }
        }
        return isFront;
    }
}
