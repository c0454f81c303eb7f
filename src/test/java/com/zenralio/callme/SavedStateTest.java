package com.zenralio.callme;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;

import androidx.customview.view.AbsSavedState;

import com.google.android.material.q.a;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SavedStateTest {
    @Test
    public void namedBundlesSurviveAParcel() {
        a state = new a(AbsSavedState.EMPTY_STATE);
        Bundle first = new Bundle();
        first.putString("text", "один");
        Bundle second = new Bundle();
        second.putInt("count", 2);
        state.d.put("first", first);
        state.d.put("second", second);

        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        a read = a.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(2, read.d.size());
        assertEquals("один", read.d.get("first").getString("text"));
        assertEquals(2, read.d.get("second").getInt("count"));
    }
}
