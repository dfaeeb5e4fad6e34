/*
 * Callback object that merges received attribution data into a shared map, saves that map as JSON
 * under a context held weakly, and forwards the map to the library class. On failure, it saves the
 * map and reports the error, but only if a listener is set.
 */
package com.appsflyer;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

final class AppsFlyerLib$1 implements t.c {
   private AppsFlyerLib ˋ;
   private Map ॱ;
   private WeakReference ˎ;

   AppsFlyerLib$1(AppsFlyerLib lib, Map map, WeakReference reference) {
      this.ˋ = lib;
      this.ॱ = map;
      this.ˎ = reference;
   }

   @Override
   public final void ˊ(Map<String, String> data) {
      Iterator iterator = data.keySet().iterator();

      while(iterator.hasNext()) {
         String key = (String)iterator.next();
         // An entry from data overwrites any existing entry with the same key in the shared map.
         this.ॱ.put(key, data.get(key));
      }

      this.ˋ(this.ॱ);
      AppsFlyerLib.access$3400(this.ॱ);
   }

   @Override
   public final void ˏ(String error) {
      // With no listener registered, the failure is dropped and nothing is saved.
      if(AppsFlyerLib.ॱˊ != null) {
         this.ˋ(this.ॱ);
         AppsFlyerLib.ॱˊ.onAttributionFailure(error);
      }

   }

   // Stores the attribution data as JSON under "deeplinkAttribution" while the context is still alive.
   private void ˋ(Map<String, String> data) {
      // If the context has been collected, saving is skipped, but the callers still go on to
      // forward the data or report the error.
      if(this.ˎ.get() != null) {
         String json = (new JSONObject(data)).toString();
         AppsFlyerLib.access$1600((Context)this.ˎ.get(), "deeplinkAttribution", json);
      }
   }
}
