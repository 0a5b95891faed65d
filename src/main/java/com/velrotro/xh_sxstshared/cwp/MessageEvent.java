/*
 * Mutable event carrying a text message, a Bundle or neither; each constructor sets at most one,
 * and the other stays null until its setter is called.
 */
package com.velrotro.xh_sxstshared.cwp;

import android.os.Bundle;

public class MessageEvent {
   private String message;
   private Bundle mBundle;
   
   public MessageEvent(String message) {
      this.message = message;
   }
   
   public MessageEvent(Bundle bundle) {
	   mBundle = bundle;
   }
   
   public MessageEvent() {		   
   }
   
   public String getMessage() {
      return message;
   }
   
   public Bundle getBundle() {
	   return mBundle;
   }
   
   public void setMessage(String message) {
	   this.message = message;
   }
   
   public void setBundle(Bundle bundle){
	   this.mBundle = bundle;
   }
}
