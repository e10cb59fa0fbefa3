/*
 * Raw Parcelable.Creator that rebuilds Program objects through their Parcel constructor and sizes
 * Program arrays, with the untyped methods delegating to typed helpers.
 */
package com.syvelor.icouchapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

class ProgramCreator implements Parcelable.Creator {

	public Program parseProgram(Parcel in) {
		return new Program(in);
	}

	public Program[] newProgramArray(int size) {
		return new Program[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return parseProgram(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newProgramArray(size);
	}

}
