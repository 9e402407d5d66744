/*
 * Splash screen that loads the user info, then runs one background task. The task opens the
 * phone-number lookup database, starts ContactService, and loads contacts and call logs. Only when
 * the task finishes does onPostExecute open the next screen on the UI thread: the tab main screen
 * if a phone number is stored, otherwise login. The splash then finishes itself, so back does not
 * return to it.
 */
package com.elsabex.zongzi;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.elsabex.Common;
import com.elsabex.MBaseActivity;
import com.elsabex.MBaseApplication;
import com.elsabex.util.PreferenceUtils;
import com.elsabex.zongzi.contacts.helper.ContactsHelper;
import com.elsabex.zongzi.dial.helper.ContactHelper;
import com.elsabex.zongzi.dial.helper.SearchPhoneNumberInfoDB;
import com.elsabex.zongzi.dial.service.ContactService;
import com.elsabex.zongzi.login.LoginActivity;

/**
 * 启动界面
 */
public class WelcomeActivity extends MBaseActivity {

    LoadTask loadTask;

    @Override
    protected void onMBaseCreate(Bundle savedInstanceState) {
        super.onMBaseCreate(savedInstanceState);
        setContentView(R.layout.welcome_act_layout);
        Common.getUserInfo(this);
        loadTask = new LoadTask();
        loadTask.execute();
        // Seeds "ziti_pref" with 2 on first run, when nothing is stored and the lookup returns -1;
        // a value that is already stored is left alone.
        int ziti = PreferenceUtils.getPrefInt(this,"ziti_pref",-1);
        if (ziti == -1){
            PreferenceUtils.setPrefInt(this,"ziti_pref",2);
        }
    }

    private void openNextScreen() {
        // Relies on Common.getUserInfo having filled iMyPhoneNumber earlier in onMBaseCreate; an
        // empty number sends the user to login.
        if (Common.iMyPhoneNumber.length() > 0) {
            Intent intent = new Intent();
            intent.setClass(this, TabMainActivity.class);
            startActivity(intent);
        } else {
            intentInto(LoginActivity.class);
        }
        finish();
    }

    class LoadTask extends AsyncTask<Object, Object, Object> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object... params) {

            // Runs on a worker thread, so this start-up loading does not block the splash layout;
            // the order of these calls is the order in which the data is prepared.
            SearchPhoneNumberInfoDB.openDatabase(MBaseApplication.globalApplication);

            Intent i = new Intent(MBaseApplication.globalApplication, ContactService.class);
            startService(i);
            ContactHelper.loadContacts();
            ContactHelper.loadCallLogsCombined();
            ContactsHelper.getInstance().initContactsHelper();
            ContactsHelper.getInstance().startLoadContacts();
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            openNextScreen();
        }
    }
}
