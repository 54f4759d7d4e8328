// Stand-in for TopOn's splash "eye" (zoom-out) ad; the stand-in has none.
package com.anythink.splashad.api;

public interface IATSplashEyeAd {
}
