package com.google.android.material.q;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

/**
 * Saved state that holds several named {@link Bundle} states.
 */
public class a extends AbsSavedState {
  public final SimpleArrayMap<String, Bundle> d;

  public a(Parcelable parcelable) {
    super(parcelable);
    this.d = new SimpleArrayMap<>();
  }

  /**
   * Reads a count, then that many strings, then that many bundles. This must match the order in
   * writeToParcel, or keys and bundles are misread.
   */
  private a(Parcel parcel, ClassLoader loader) {
    super(parcel, loader);
    int size = parcel.readInt();
    String[] keys = new String[size];
    parcel.readStringArray(keys);
    Bundle[] states = new Bundle[size];
    parcel.readTypedArray(states, Bundle.CREATOR);
    this.d = new SimpleArrayMap<>(size);
    for (int i = 0; i < size; i++) {
      this.d.put(keys[i], states[i]);
    }
  }

  @Override
  public String toString() {
    return "ExtendableSavedState{"
        + Integer.toHexString(System.identityHashCode(this))
        + " states="
        + d
        + "}";
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    super.writeToParcel(parcel, flags);
    // The count goes first so the reader can size both arrays before reading them.
    int size = d.size();
    parcel.writeInt(size);
    String[] keys = new String[size];
    Bundle[] states = new Bundle[size];
    for (int i = 0; i < size; i++) {
      keys[i] = this.d.keyAt(i);
      states[i] = this.d.valueAt(i);
    }
    parcel.writeStringArray(keys);
    parcel.writeTypedArray(states, 0);
  }

  public static final Parcelable.Creator<a> CREATOR =
      new Parcelable.ClassLoaderCreator<a>() {

        @Override
        public a createFromParcel(Parcel parcel) {
          // With no loader given, null is passed on to the parent constructor.
          return new a(parcel, null);
        }

        @Override
        public a createFromParcel(Parcel parcel, ClassLoader loader) {
          return new a(parcel, loader);
        }

        @Override
        public a[] newArray(int size) {
          return new a[size];
        }
      };
}
