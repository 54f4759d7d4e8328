/*
 * Reads the category path lists bundled as an encrypted app asset, and separately returns the
 * app's signing certificates as a string. readDbCategories reads the asset line by line and passes
 * each line to decryptLine. decryptLine Base64-decodes the line and decrypts it with a DES cipher
 * that createCipher builds from the class key and fixed IV. getAppSignature plays no part in that
 * path.
 */
package com.aldenex.wifimaster.filescan;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Base64;

import com.lib.common.utils.LogUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class WeChatHelper {
    private static final String LOG_TAG = "WxDBHelper";
    /**
     * The same 8-byte IV serves every line; DES in CBC mode needs exactly eight.
     */
    private static final byte[] IV = "12345678".getBytes();
    private static String desKey = "YOUR_DES_KEY";

    /**
     * Joins the text form of every signature; if the package lookup fails, the exception is
     * printed and an empty string is returned.
     */
    public static String getAppSignature(Context context) {
        PackageManager pm = context.getPackageManager();
        StringBuilder codeBuilder = new StringBuilder();
        try {
            // 通过包管理器获得指定包名包含签名的包信息
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // 得到签名数组
            Signature[] signatures = packageInfo.signatures;
            // 拼接各签名的字符串形式
            for (Signature signature : signatures) {
                codeBuilder.append(signature.toCharsString());
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return codeBuilder.toString();
    }


    public static Map<Integer, List<String>> readDbCategories(Context context){

        // Keys 1 and 2 are put before reading, so they exist even when the asset is missing or
        // reading stops early.
        Map<Integer, List<String>> res = new HashMap<>(2);
        List<String> emotions = new ArrayList<>();
        List<String> pictures = new ArrayList<>();
        res.put(1, emotions);
        res.put(2, pictures);
        try (BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open("database/wechat.db")))) {
            String desValue = null, eliminate = null;
            while((desValue = in.readLine()) != null) {
                eliminate = WeChatHelper.decryptLine(desKey, desValue);
                // Lines that fail the padding or block-size checks decrypt to an empty string and
                // are skipped.
                if (!TextUtils.isEmpty(eliminate)){
                    String[] values = eliminate.split(",");
                    // 文件名，类型
                    int type = 0;
                    // Each line holds a name and a type separated by a comma: type 1 adds the name
                    // under key 2, type 0 under key 1, other types are dropped. A line with no
                    // second field or a non-numeric type throws, the empty catch ends reading, and
                    // the lists keep what was added before.
                    if (!TextUtils.isEmpty(values[1])){
                        type = Integer.parseInt(values[1]);
                    }
                    String fileName = values[0];
                    LogUtils.d(LOG_TAG, type + " # " + fileName);
                    switch (type){
                        // emotions
                        case 0:
                            emotions.add(fileName);
                            break;
                        case 1:
                            pictures.add(fileName);
                            break;
                    }
                }
            }
        } catch (Exception e) {
        }
        return res;
    }

    /**
     * Returns an empty string on bad padding or block size; other failures, such as invalid Base64
     * or a null cipher from createCipher, throw to the caller.
     */
    public static String decryptLine(String k, String line) {
        try {
            Cipher cipher = createCipher(k, Cipher.DECRYPT_MODE);
            byte[] decoded = Base64.decode(line, Base64.DEFAULT);
            return new String(cipher.doFinal(decoded));
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds a DES/CBC/PKCS5Padding cipher in the given mode; DESKeySpec uses the first 8 bytes of
     * the key string and rejects shorter keys. On any failure it prints the error and returns
     * null.
     */
    private static Cipher createCipher(String decryptStr, int mode) {
        Cipher cipher = null;
        try {
            DESKeySpec desKeySpec = new DESKeySpec(decryptStr.getBytes());
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
            SecretKey k = factory.generateSecret(desKeySpec);
            cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(mode, k, new IvParameterSpec(IV));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cipher;
    }

}
