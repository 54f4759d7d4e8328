/*
 * Maps file-name extensions to a fixed table of media types, each holding an integer code and a
 * MIME string, and classifies codes as audio, video, image or playlist by numeric range. The
 * static initializer fills two maps through registerType, one from extension to type and one from
 * MIME to code, then joins every registered extension into SUPPORTED_EXTENSIONS. Lookups take the
 * text after the last dot, upper-case it and read the extension map. The isImageFile, isVideoFile
 * and isAudioFile helpers chain that lookup with the range checks.
 */
package com.lib.common.utils;

import java.util.HashMap;

public class MimeTypeUtils {
	
	public final static String UNKNOWN_MIME_TYPE = "<unknown>";
	
    /**
     * Codes are grouped in ranges: audio 1–7 and 11–13, video 21–25, image 31–35 and playlist
     * 41–43. The range checks below only work while new codes stay inside their group's bounds.
     */
    public static final int AUDIO_CODE_MP3 = 1;    
    public static final int AUDIO_CODE_M4A = 2;
    public static final int AUDIO_CODE_WAV = 3;
    public static final int AUDIO_CODE_AMR = 4;
    public static final int AUDIO_CODE_AWB = 5;
    public static final int AUDIO_CODE_WMA = 6;    
    public static final int AUDIO_CODE_OGG = 7;
    public static final int AUDIO_CODE_MID = 11;
    public static final int AUDIO_CODE_SMF = 12;
    public static final int AUDIO_CODE_IMY = 13;

    public static final int VIDEO_CODE_MP4 = 21;
    public static final int VIDEO_CODE_M4V = 22;
    public static final int VIDEO_CODE_3GP = 23;
    public static final int VIDEO_CODE_3G2 = 24;    
    public static final int VIDEO_CODE_WMV = 25;
    
    public static final int IMAGE_CODE_JPG = 31;
    public static final int IMAGE_CODE_GIF = 32;
    public static final int IMAGE_CODE_PNG = 33;
    public static final int IMAGE_CODE_BMP = 34;
    public static final int IMAGE_CODE_WBMP = 35;    
    
    public static final int PLAYLIST_CODE_WPL = 43;
    public static final int PLAYLIST_CODE_PLS = 42;
    public static final int PLAYLIST_CODE_M3U = 41;

    private static final int AUDIO_CODE_MP3_ALT = 1;
    private static final int AUDIO_CODE_OGG_ALT = 7;
    private static final int AUDIO_CODE_MIDI_ALT = 11;
    private static final int VIDEO_CODE_MP4_ALT = 21;
    private static final int IMAGE_CODE_JPG_ALT = 31;
    private static final int IMAGE_CODE_WBMP_ALT = 35;
    
    private static final int VIDEO_CODE_WMV_ALT = 25;
    
    private static final int AUDIO_CODE_IMY_ALT = 13;
    private static final int PLAYLIST_CODE_WPL_ALT = 43;
    private static final int PLAYLIST_CODE_M3U_ALT = 41;
    
    /**
     * Keys are upper-case extensions. Both maps are initialized here, before the static block in
     * textual order, because registerType writes into them while that block runs.
     */
    private static HashMap<String, MimeTypeInfo> typesByExtension = new HashMap<String, MimeTypeInfo>();
    /**
     * A later registration overwrites an earlier one for the same MIME. "video/mp4" is registered
     * by MP4 (21) and then M4V (22), so getCode returns 22 for it.
     */
    private static HashMap<String, Integer> codesByMime = new HashMap<String, Integer>();

    

    /**
     * Example: "cat.Jpeg" gives "JPEG", which maps to code 31, which lies in the image range, so
     * the result is true.
     */
    public static boolean isImageFile (String fileName) {
    	MimeTypeInfo type = MimeTypeUtils.getMimeTypeInfo(fileName);
    	if (type != null) {
    		return MimeTypeUtils.isImageCode(type.code);
    	}
    	return false;
    }
    
    public static boolean isVideoFile (String fileName) {
    	MimeTypeInfo type = MimeTypeUtils.getMimeTypeInfo(fileName);
    	if (type != null) {
    		return MimeTypeUtils.isVideoCode(type.code);
    	}
    	return false;
    }
    
    public static boolean isAudioFile (String fileName) {
    	MimeTypeInfo type = MimeTypeUtils.getMimeTypeInfo(fileName);
    	if (type != null) {
    		return MimeTypeUtils.isAudioCode(type.code);
    	}
    	return false;
    }
    
    /**
     * Removes everything from the first '?' to the end. "song.mp3?x=1" becomes "song.mp3"; without
     * stripping, the lookup extension would be "MP3?X=1", which is not registered.
     */
    public static String stripQuery (String urlString) {
    	return urlString.replaceAll("\\?.*", "");
    }
    
    static {
     	registerType("MP3", AUDIO_CODE_MP3,         "audio/mpeg");
    	registerType("M4A", AUDIO_CODE_M4A,         "audio/mp4");
        registerType("WAV", AUDIO_CODE_WAV,         "audio/x-wav");
        registerType("AMR", AUDIO_CODE_AMR,         "audio/amr");
        registerType("AWB", AUDIO_CODE_AWB,         "audio/amr-wb");
        registerType("WMA", AUDIO_CODE_WMA,         "audio/x-ms-wma");
        registerType("OGG", AUDIO_CODE_OGG,         "application/ogg");
        
        registerType("MID", AUDIO_CODE_MID,          "audio/midi");
        registerType("XMF", AUDIO_CODE_MID,          "audio/midi");
        registerType("RTTTL", AUDIO_CODE_MID,      "audio/midi");
        registerType("SMF", AUDIO_CODE_SMF,         "audio/sp-midi");
        registerType("IMY", AUDIO_CODE_IMY,         "audio/imelody");

        registerType("MP4", VIDEO_CODE_MP4,         "video/mp4");
        registerType("M4V", VIDEO_CODE_M4V,         "video/mp4");
        registerType("3GP", VIDEO_CODE_3GP,         "video/3gpp");
        registerType("3GPP", VIDEO_CODE_3GP,        "video/3gpp");
        registerType("3G2", VIDEO_CODE_3G2,         "video/3gpp2");
        registerType("3GPP2", VIDEO_CODE_3G2,       "video/3gpp2");
        registerType("WMV", VIDEO_CODE_WMV,		   "video/x-ms-wmv");
        
        registerType("JPG", IMAGE_CODE_JPG,         "image/jpeg");
        registerType("JPEG", IMAGE_CODE_JPG,        "image/jpeg");
        registerType("GIF", IMAGE_CODE_GIF,         "image/gif");
        registerType("PNG", IMAGE_CODE_PNG,         "image/png");
        registerType("BMP", IMAGE_CODE_BMP,         "image/x-ms-bmp");
        registerType("WBMP", IMAGE_CODE_WBMP,      "image/vnd.wap.wbmp");
        
        registerType("M3U", PLAYLIST_CODE_M3U,      "audio/x-mpegurl");
        registerType("PLS", PLAYLIST_CODE_PLS,      "audio/x-scpls");
        registerType("WPL", PLAYLIST_CODE_WPL,      "application/vnd.ms-wpl");
              
        
        // Keys are joined in HashMap iteration order, not registration order, so the order inside
        // the comma-separated string is unspecified.
        StringBuilder keyBuilder = new StringBuilder();
        for (String key : typesByExtension.keySet()) {
            if (keyBuilder.length() > 0) {
                keyBuilder.append(',');
            }
            keyBuilder.append(key);
        }
        SUPPORTED_EXTENSIONS = keyBuilder.toString();
    }
    
    /**
     * Has no initializer, so the value assigned by the static block above is kept.
     */
    public static String SUPPORTED_EXTENSIONS;
    
    /**
     * Writes to both maps, so an extension and its MIME stay registered together.
     */
    static void registerType(String type, int code, String mime) {
        typesByExtension.put(type, new MimeTypeInfo(code, mime));
        codesByMime.put(mime, new Integer(code));
    }

    /**
     * Returns 0 for an unregistered MIME type. No registered code is 0, so 0 means unknown.
     */
    public static int getCode(String mime) {
        Integer code = codesByMime.get(mime);
        if (code == null){
        	return 0;
        }
        else {
        	return code.intValue();
        }
    }

    /**
     * Returns an empty string rather than null for unknown extensions; openFileByPath relies on
     * this with its isEmpty check.
     */
    public static String getMimeType(String fileName) {
    	MimeTypeInfo type = getMimeTypeInfo(fileName);
    	if (type != null){
    		return type.mimeType;
    	}else{
    		return "";
    	}
    }
    
    /**
     * The file name must be non-null. Only the part after the last dot counts: "archive.tar.gz"
     * gives "GZ", which is not registered, so null. A name with no dot also gives null.
     */
    public static MimeTypeInfo getMimeTypeInfo(String fileName) {
       int lastDot = fileName.lastIndexOf(".");
       if (lastDot < 0){
    	   return null;
       }else{
    	   return typesByExtension.get(fileName.substring(lastDot + 1).toUpperCase());
       }
     }
    
    /**
     * Covers codes 21 to 25.
     */
    public static boolean isVideoCode(int mimeCode) {
    	return mimeCode >= MimeTypeUtils.VIDEO_CODE_MP4 && mimeCode <= MimeTypeUtils.VIDEO_CODE_WMV;
    }
    
    /**
     * Codes 8 to 10 fall between the two audio ranges and are not audio.
     */
    public static boolean isAudioCode(int mimeCode) {
        return (mimeCode >= MimeTypeUtils.AUDIO_CODE_MP3 && mimeCode <= MimeTypeUtils.AUDIO_CODE_OGG) ||
                (mimeCode >= MimeTypeUtils.AUDIO_CODE_MID && mimeCode <= MimeTypeUtils.AUDIO_CODE_IMY);
    }
    
    public static boolean isImageCode(int mimeCode) {
    	return mimeCode >= MimeTypeUtils.IMAGE_CODE_JPG && mimeCode <= MimeTypeUtils.IMAGE_CODE_WBMP;
    }
    
    /**
     * The playlist constants are declared from high to low, but M3U is 41 and WPL is 43, so the
     * range is 41–43.
     */
    public static boolean isPlaylistCode(int mimeCode) {
    	return mimeCode >= MimeTypeUtils.PLAYLIST_CODE_M3U && mimeCode <= MimeTypeUtils.PLAYLIST_CODE_WPL;
    }
    
    /**
     * The fields are package-private and read directly by the file checks and getMimeType.
     */
    static class MimeTypeInfo {
    	MimeTypeInfo(int code, String mimeType) {
    		this.code = code;
    		this.mimeType = mimeType;
    	}
    	
    	int code;
    	String mimeType;
    }
}
