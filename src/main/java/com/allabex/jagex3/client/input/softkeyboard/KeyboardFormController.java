/*
 * Keeps the ordered list of form-field listeners and turns requests on fields into task objects
 * handed to the platform's runOnUi. Tasks look up fields by list position at run time and lock the
 * same list that addListener locks, so positions assigned at registration match the list until a
 * clear. Index-free helpers such as setText, activate and setFormLimit always target position 0.
 * The login, number, text and email setup methods have empty bodies, so setActiveIndex records the
 * index and queues a dispatch that changes no state.
 */
package com.allabex.jagex3.client.input.softkeyboard;

import client.Platform;
import client.TextEditEvent;

import java.util.ArrayList;
import java.util.List;

public class KeyboardFormController {
   // kept scrambled by a multiplier, see setActiveIndex and getActiveIndex
   public int activeIndex;
   public KeyboardTextSync textSync = new KeyboardTextSync();
   /**
    * Raw list shared with every task. It also serves as the monitor, so any new code touching it
    * must synchronize on it too.
    */
   public List listeners = new ArrayList();
   public Platform executor;

   public KeyboardFormController(Platform executor) {
      this.executor = executor;
   }

   public void setFormText(String text, int formFieldIndex, int dummy) {
      this.executor.runOnUi(new SetFormTextTask(this, text, formFieldIndex), (byte)-47);
   }

   public void showLoginFields(int dummy) {
   }

   public void addListener(FormFieldListener listener, int dummy) {
      synchronized(this.listeners) {
         // The index comes from the size before the add, so the first listener gets 0 and the
         // second gets 1. Because this happens under the lock, two threads cannot receive the same
         // index.
         listener.setIndex(this.listeners.size(), 1972135216);
         this.listeners.add(listener);
      }
   }

   public void applyTextEdit(TextEditEvent event, int dummy) {
      this.textSync.setListener(event, 1442782619);
   }

   public void activateField(int formFieldIndex, byte dummy) {
      this.executor.runOnUi(new FormActionTask(this, formFieldIndex), (byte)-73);
   }

   /**
    * Scans in list order and returns the position of the first focused listener, or -1 when none
    * is focused or the list is empty. It does not update activeIndex.
    */
   public int findActiveIndex(byte dummy) {
      synchronized(this.listeners) {
         for(int i = 0; i < this.listeners.size(); ++i) {
            if(((FormFieldListener)this.listeners.get(i)).hasFocus((byte)-105)) {
               return i;
            }
         }

         return -1;
      }
   }

   public int getActiveIndex(int dummy) {
      return -55120885 * this.activeIndex;
   }

   public void setText(String text, int dummy) {
      this.setFormText(text, 0, -1888706602);
   }

   public void activate(int dummy) {
      this.activateField(0, (byte)-84);
   }

   public void setFormLimit(int limit, int dummy) {
      this.setLimitAt(limit, 0, -1153174879);
   }

   public void setEmailInput(byte dummy) {
   }

   public void setNumberInput(byte dummy) {
   }

   public void setTextInput(int dummy) {
   }

   public void setActiveIndex(int index, int dummy) {
      // The raw index, not the stored value, goes to the dispatch task, where 0 to 3 select a
      // setup call and any other value is ignored.
      this.activeIndex = 804470691 * index;
      this.executor.runOnUi(new DispatchFormEventTask(this, index), (byte)-76);
   }

   public void setLimitAt(int limit, int formFieldIndex, int dummy) {
      this.executor.runOnUi(new SetFormLimitTask(this, limit, formFieldIndex), (byte)-18);
   }

   public void notifyFocusLost(int dummy) {
      this.executor.runOnUi(new NotifyFocusLostTask(this), (byte)-75);
   }

   public void hideKeyboard(int dummy) {
      this.executor.runOnUi(new ClearFormsTask(this), (byte)-100);
   }
}
