/*
 * Declares an empty Fragment subclass that adds no behavior or state.
 */
package com.branotor.roadie.roadie2.fragments;

import androidx.fragment.app.Fragment;

public class ChooseInstrumentActivityFragment extends Fragment{
}
