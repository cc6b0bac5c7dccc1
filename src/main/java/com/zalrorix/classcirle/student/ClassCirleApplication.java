/*
 * Holds app-wide state in one instance reachable through getBaseApplication: the chat login kept
 * in plain fields, and the list of live screens that the lifecycle callbacks registered in
 * onCreate fill. Screens created before that registration are never tracked. exitDouApplication
 * uses the list to stop the chat service and finish every tracked screen.
 */
package com.zalrorix.classcirle.student;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.zalrorix.classcirle.student.module_service.ReceiveMessageService;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps the current user's chat login and the open screens, so that logging out
 * can close them all.
 */
public class ClassCirleApplication extends Application implements Application.ActivityLifecycleCallbacks {
	private static ClassCirleApplication baseApplication;
	/**
	 * Holds each screen from its creation until its destruction; lifecycle callbacks run on the
	 * main thread, so the list has no lock.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();
	private String userName;
	private String userPassword;

	/**
	 * Set at construction: the content providers, and the database helper they load, start
	 * before onCreate and already read it.
	 */
	public ClassCirleApplication() {
		baseApplication = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		registerActivityLifecycleCallbacks(this);
	}

	public static ClassCirleApplication getBaseApplication() {
		return baseApplication;
	}

	/** Logs are written only in a debuggable build. */
	public static boolean isOpenLog() {
		// False until the constructor has run; after that it tests the debuggable flag of the
		// installed application.
		return baseApplication != null
				&& (baseApplication.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	/** Logs out: stops the chat service and closes every open screen. */
	public void exitDouApplication() {
		stopService(new Intent(this, ReceiveMessageService.class));
		// Iterates over a copy, so a removal by onActivityDestroyed cannot change the list
		// mid-loop; finish only asks each screen to close.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
	}

	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		activities.add(activity);
	}

	public void onActivityDestroyed(Activity activity) {
		activities.remove(activity);
	}

	public void onActivityStarted(Activity activity) {
	}

	public void onActivityResumed(Activity activity) {
	}

	public void onActivityPaused(Activity activity) {
	}

	public void onActivityStopped(Activity activity) {
	}

	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}
}
