package com.quadefen.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quadefen.AppTest;
import com.quadefen.R;
import com.quadefen.activity.MainActivity;
import com.quadefen.activity.user.PersonageInfoActivity;
import com.quadefen.activity.user.PersonageSettingActivity;
import com.quadefen.db.UserInfoDB;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs P1-P7: a person's profile and settings. */
public class ProfileTest extends AppTest {

	/** Opens the settings screen as a user does: main screen, soking tab, own icon. */
	private PersonageSettingActivity openSettings() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(500);
		click(main, R.id.ll_home_soking);
		idle(500);
		main.mSokingFragment.getView().findViewById(R.id.img_soking_icon).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(PersonageSettingActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(PersonageSettingActivity.class, next).setup().get();
	}

	private <T extends android.app.Activity> T follow(android.app.Activity from, Class<T> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** P1 + P2: settings show the account; the name, age and job edited inline reach the server and the local db. */
	@Test
	public void editPersonalInfo() {
		JSONObject user = login("p2user");
		PersonageSettingActivity settings = openSettings();
		assertEquals("p2user", ((TextView) settings.findViewById(R.id.tv_user_name)).getText().toString());
		click(settings, R.id.ll_user_info);
		PersonageInfoActivity info = follow(settings, PersonageInfoActivity.class);
		click(info, R.id.ll_name);
		type(info, R.id.et_name, "newname");
		click(info, R.id.btn_name_ok);
		idle(800);
		click(info, R.id.ll_age);
		type(info, R.id.et_age, "33");
		click(info, R.id.btn_age_ok);
		idle(800);
		click(info, R.id.ll_profession);
		type(info, R.id.et_profession, "baker");
		click(info, R.id.btn_profession_ok);
		idle(800);
		synchronized (store) {
			assertEquals("newname", user.getString("userName"));
			assertEquals("33", user.getString("age"));
			assertEquals("baker", user.getString("job"));
		}
		assertEquals("newname", new UserInfoDB(app()).findLoginUser().getUserModel().getUserName());
		assertEquals("newname", ((TextView) settings.findViewById(R.id.tv_user_name)).getText().toString());
	}
}
