/*
 * Lets the user edit the ordered list of strings of an instrument or a tuning before it is saved
 * or named. onCreate reads the launch extras and picks the starting list from the database, from a
 * parcelable list in the intent, or from a Helper_Methods preset, then binds it to a drag-and-drop
 * list through EditInstrument_Adapter. The footer's add action opens CustomizeString_Activity, and
 * string changes, additions and deletions come back as events on the shared bus, where
 * handle_BusEvents replaces the list and rebinds the adapter. The Done menu item either writes to
 * the database and finishes, or passes the strings as parallel arrays to NamingCreation_Activitiy,
 * depending on the current call purpose. Events arrive only between the bus registration in
 * onCreate and the unregistration in onDestroy.
 */
package com.branotor.roadie.roadie1.main;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.branotor.roadie.R;
import com.branotor.roadie.roadie1.classes.ActionBarCustomizer;
import com.branotor.roadie.roadie1.classes.DrawLine;
import com.branotor.roadie.roadie1.classes.EventBus_Poster;
import com.branotor.roadie.roadie1.classes.EventBus_Singleton;
import com.branotor.roadie.roadie1.classes.Helper_Methods;
import com.branotor.roadie.roadie1.classes.MusicString;
import com.branotor.roadie.roadie1.classes.Param;
import com.branotor.roadie.roadie1.database.DatabaseHelper;
import com.mobeta.android.dslv.DragSortListView;
import com.branotor.roadie.roadie1.showCase.ShowcaseView;
import com.branotor.roadie.roadie1.showCase.ViewTarget;
import com.branotor.roadie.roadie1.tuner.NamingCreation_Activitiy;
import com.facebook.appevents.AppEventsLogger;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * This activity opens with one of the following CALL_PURPOSE values :
 * 
 * 1) Editing an existing instrument --CALL_PURPOSE 1
 * 
 * 2) Creating a custom instrument --CALL_PURPOSE 2
 * 
 * 3) Creating a new tuning --CALL_PURPOSE 3
 * 
 * 4) Editing an alternate tuning --CALL_PURPOSE 6
 * 
 */
public class EditInstrument_Activity extends Activity {

	/**
	 * Name field; its text is read on Done for purposes 1 and 6, and handleClearText empties it.
	 */
	private TextView titleET;
	private String instrumentType_fromIntent;
	/**
	 * Starts as the intent extra, or -1 if it is absent, but handle_BusEvents can overwrite it. A
	 * "changed_string" event copies the event's purpose, an addition under 4 turns it into 2, and
	 * deleting the last string under 2 turns it into 4. Done branches on whatever value it holds
	 * at that moment.
	 */
	private int CALL_PURPOSE_fromIntent;
	private String instrumentName_fromIntent;
	private int instrumentId_fromIntent, alternateTuningID_fromIntent;

	private DragSortListView listView;
	private EditInstrument_Adapter stringsAdapter;
	/**
	 * Current string list, replaced as a whole rather than edited in place after each bus event.
	 * onCreate calls size() on it after the set-up branches, so one of them must have assigned a
	 * list.
	 */
	private List<MusicString> musicStrings = null;
	private DatabaseHelper dbHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.right_slide_in, R.anim.right_slide_out);
		// Must happen before any child screen can post, so results from CustomizeString_Activity
		// reach handle_BusEvents; onDestroy undoes it.
		EventBus_Singleton.getInstance().register(this);
		Helper_Methods.appendLog("Entered Edit Instrument Activity");

		/** Initialize variables */
		dbHelper = DatabaseHelper.getInstance(this);

		// With this developer option on, the activity is destroyed as soon as another screen
		// covers it, and onDestroy unregisters it from the bus, so string edits made elsewhere
		// would never come back. The code only warns and carries on.
		if ((Settings.Global.getInt(this.getContentResolver(),
				Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) == 1)) {
			// user has ticked the checkbox
			Toast.makeText(
					this,
					"Please disable the \"Don't keep activities\" option from your device Settings > Developer Options before proceeding to the next screen.",
					Toast.LENGTH_LONG).show();
		}

		/** Get the intents that called the Activity */
		Intent myIntent = getIntent();

		instrumentName_fromIntent = myIntent.getStringExtra("INSTRUMENT_NAME");
		instrumentId_fromIntent = myIntent.getIntExtra("INSTRUMENT_ID", -1);
		instrumentType_fromIntent = myIntent.getStringExtra("INSTRUMENT_TYPE");

		String alternateTuningName_fromIntent = myIntent.getStringExtra("ALTERNATE_TUNING_NAME");
		alternateTuningID_fromIntent = myIntent.getIntExtra("ALTERNATE_TUNING_ID", -1);

		// -1 matches none of the purpose branches below.
		CALL_PURPOSE_fromIntent = myIntent.getIntExtra("CALL_PURPOSE", -1);

		// Not a string count: 1 to 4 pick a preset instrument, 0 takes the copied list, and any
		// other value, including a missing extra (-1), leaves the list from the purpose branch.
		int NUMBER_OF_STRINGS = myIntent.getIntExtra("NUMBER_OF_STRINGS", -1);

		/** initialize the actionbar */
		final ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		/** set the customized view for the screen */
		setContentView(R.layout.act_edit_instrument);

		/** Bottom coachmark interface creation */
		android.widget.RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// These parameters place the add-string showcase button at the bottom centre; they are
		// only used at the empty-list coachmark.
		lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lps.addRule(RelativeLayout.CENTER_HORIZONTAL);

		float scale = this.getResources().getDisplayMetrics().density;
		// Converts 60 dp to pixels; at density 2.0 this gives a 120 px margin on every side.
		int margin = ((Float) (60 * scale)).intValue();
		lps.setMargins(margin, margin, margin, margin);

		RelativeLayout nameET_And_ClearText = (RelativeLayout) findViewById(R.id.nameET_And_ClearText);
		final TextView numberOfStringsTV = (TextView) findViewById(R.id.numberOfStringsTV);
		titleET = (TextView) findViewById(R.id.titleET);

		// Only purposes 1 and 6 show the name field. Purpose 2 has no branch here, so its list
		// comes from the NUMBER_OF_STRINGS switch.
		if (CALL_PURPOSE_fromIntent == 1) {

			Helper_Methods.appendLog("Purpose: Editing existing instrument");
			musicStrings = dbHelper
					.getAllMusicStrings(instrumentId_fromIntent);
			actionBar.setTitle(ActionBarCustomizer.makeStringIntoTitle(this,
					instrumentName_fromIntent));
			numberOfStringsTV.setText(getString(R.string.rename_instrument));
			nameET_And_ClearText.setVisibility(View.VISIBLE);
			titleET.setText(instrumentName_fromIntent);

		} else if (CALL_PURPOSE_fromIntent == 3) {

			Helper_Methods.appendLog("Purpose: Creating a new tuning");
			Intent intent = getIntent();
			// A new tuning starts from the strings copied from the instrument, and its name field
			// stays hidden.
			musicStrings = intent
					.getParcelableArrayListExtra("musicStringsCopied");
			numberOfStringsTV.setText(R.string.edit_new_tuning);
			actionBar.setTitle(ActionBarCustomizer.makeStringIntoTitle(this,
					instrumentName_fromIntent + " : New Tuning"));

		} else if (CALL_PURPOSE_fromIntent == 6) {

			Helper_Methods.appendLog("Purpose: Editing alternate tuning");
			Intent intent = getIntent();
			musicStrings = intent.getParcelableArrayListExtra("AlternateStrings");
			actionBar.setTitle(ActionBarCustomizer.makeStringIntoTitle(this,
					alternateTuningName_fromIntent));
			numberOfStringsTV.setText(getString(R.string.rename_tuning));
			nameET_And_ClearText.setVisibility(View.VISIBLE);
			titleET.setText(alternateTuningName_fromIntent);

		}

		listView = (DragSortListView) findViewById(R.id.editInstrumentsListView);

		// Runs after the purpose branch, so a preset replaces anything loaded above. For example,
		// a value of 2 swaps in the ukulele preset and sets the title to "Custom Ukulele".
		switch (NUMBER_OF_STRINGS) {

		case 1:
			Helper_Methods.appendLog("Purpose: CUSTOM GUITAR");
			musicStrings = Helper_Methods.create_Dummy_6_String_Guitar();
			actionBar.setTitle(ActionBarCustomizer.makeStringIntoTitle(this,
					"Custom Guitar"));
			numberOfStringsTV
					.setText(getResources().getString(R.string.edit_your_instrument));

			break;
		case 2:
			Helper_Methods.appendLog("Purpose: CUSTOM UKULELE");
			musicStrings = Helper_Methods.create_Dummy_4_String_Ukulele();
			actionBar.setTitle(ActionBarCustomizer.makeStringIntoTitle(this,
					"Custom Ukulele"));
			numberOfStringsTV
					.setText(getResources().getString(R.string.edit_your_instrument));
			break;
		case 3:
			Helper_Methods.appendLog("Purpose: CUSTOM MANDOLIN");
			musicStrings = Helper_Methods.create_Dummy_4_String_Mandolin();
			actionBar.setTitle(ActionBarCustomizer.makeStringIntoTitle(this,
					"Custom Mandolin"));
			numberOfStringsTV
					.setText(getResources().getString(R.string.edit_your_instrument));
			break;
		case 4:
			Helper_Methods.appendLog("Purpose: CUSTOM BANJO");
			musicStrings = Helper_Methods.create_Dummy_5_String_Banjo();
			actionBar
					.setTitle(ActionBarCustomizer.makeStringIntoTitle(this,
							"Custom Banjo"));
			numberOfStringsTV
					.setText(getResources().getString(R.string.edit_your_instrument));
			break;
		case 0:

			// Case 0 takes its list from the same "musicStringsCopied" extra that purpose 3 uses.
			musicStrings = myIntent
					.getParcelableArrayListExtra("musicStringsCopied");
			actionBar.setTitle(ActionBarCustomizer.makeStringIntoTitle(this,
					"Custom Instrument"));
			numberOfStringsTV
					.setText(getResources().getString(R.string.edit_your_instrument));
			break;
		default:
			break;

		}

		/** Create the ListView Footer with an ADD NEW STRING option */
		if (!(CALL_PURPOSE_fromIntent == 3 || CALL_PURPOSE_fromIntent == 6)) {
			LayoutInflater layoutInflater = getLayoutInflater();
			View footerView = layoutInflater.inflate(
					R.layout.strings_listview_footer, null);
			DrawLine middleLine = (DrawLine) footerView
					.findViewById(R.id.middleLine);
			middleLine.setMiniHeight(0);
			middleLine.setThickness(1);
			middleLine.setColor(Color.WHITE);
			TextView stringActionTV = (TextView) footerView
					.findViewById(R.id.stringActionTV);
			stringActionTV.setBackgroundResource(R.drawable.string_action_add_selector);
			stringActionTV.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Helper_Methods.appendLog("Pressed ADD");
					Intent myIntent = new Intent(EditInstrument_Activity.this,
							CustomizeString_Activity.class);
					// The listener reads the field when tapped, so it passes the latest list after
					// any bus event. The cast needs the list to be an ArrayList.
					myIntent.putParcelableArrayListExtra("musicStringsCopied",
							(ArrayList<MusicString>) musicStrings);
					myIntent.putExtra("INSTRUMENT_ID", instrumentId_fromIntent);
					myIntent.putExtra("INSTRUMENT_NAME",
							instrumentName_fromIntent);
					myIntent.putExtra("INSTRUMENT_TYPE",
							instrumentType_fromIntent);
					myIntent.putExtra("CALL_PURPOSE", CALL_PURPOSE_fromIntent);
					myIntent.putExtra("STRING_COUNTS", musicStrings.size());
					myIntent.putExtra("MODE", "ADD_MODE");

					startActivity(myIntent);

				}
			});

			// Added before hookListviewToListeners calls setAdapter; older Android versions
			// require footers to be added before the adapter is set.
			listView.addFooterView(footerView);
		}

		/** Create and hook the listview to list Listeners */
		hookListviewToListeners(musicStrings);

		/** Reordering coachmark interface creation */
		if (musicStrings.size() > 2) {
			if (!dbHelper.getSeenReorderCoachmrk(null)) {

				final Dialog dialog = new Dialog(EditInstrument_Activity.this,
						android.R.style.Theme_Translucent_NoTitleBar);

				final LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View coachmark_reorder = factory.inflate(
						R.layout.reordering_helper_dialog, null);

				Button goTitBTN = (Button) coachmark_reorder
						.findViewById(R.id.gotitBTN);
				String gotit = getString(R.string.gotit);
				goTitBTN.setText(ActionBarCustomizer.makeStringIntoBoldTitle(
						this, gotit));
				goTitBTN.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						Param param = new Param();
						// param 15: reorder coachmark seen
						param.setNumber(15);
						param.setValue("True");
						dbHelper.updateParam(param);
					}
				});

				dialog.setContentView(coachmark_reorder);
				dialog.show();

			}

		} else if (musicStrings.isEmpty()) {

			/** Fire up the showCase : AddString Coach Mark if needed */
			if (!dbHelper.getSeenAddStringCoachmark(null)) {

				// Points at the footer's add button, which is only inflated for purposes other
				// than 3 and 6.
				ViewTarget target = new ViewTarget(R.id.stringActionTV, this);
				final ShowcaseView addNewStringShowcase = new ShowcaseView.Builder(
						this, getResources().getDimensionPixelSize(
								R.dimen.addstring_showcase_inner_rad),
						getResources().getDimensionPixelSize(
								R.dimen.addstring_showcase_outer_rad)).setTarget(target)
						.setContentTitle(
								ActionBarCustomizer.makeStringIntoBoldTitle(
										this,
										getString(R.string.addstring_showcase_title)))
						.setContentText(
								ActionBarCustomizer.makeStringIntoTitle(
										this,
										getString(R.string.addstring_showcase_description)))

						.setStyle(R.style.CustomShowcaseTheme)
						.hasManualPosition(true)
						.xPostion(
								getResources()
										.getDimensionPixelSize(
												R.dimen.showcase_addstring_x_text))
						.yPostion(
								getResources()
										.getDimensionPixelSize(
												R.dimen.showcase_addstring_y_text))
										.build();

				// An empty listener makes the overlay clickable, so taps on it are absorbed and
				// only the showcase button below hides it.
				addNewStringShowcase.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});
				addNewStringShowcase
						.findViewById(R.id.showcase_button)
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								addNewStringShowcase.hide();
								Param param = new Param();
								param.setValue("True");
								// param 18: add string coachmark seen
								param.setNumber(18);
								dbHelper.updateParam(param);

							}
						});

				// Uses the bottom-centre parameters with 60 dp margins built near the top of
				// onCreate.
				addNewStringShowcase.setButtonPosition(lps);
				addNewStringShowcase.setShouldCentreText(true);
				addNewStringShowcase.show();

			}

		}

	}

	/**
	 * Builds a new adapter on every call instead of updating the old one. It runs once from
	 * onCreate and again after every bus event, so the view always reflects the list it is passed.
	 * The drag listeners are set again each time.
	 */
	public void hookListviewToListeners(List<MusicString> musicStrings) {

		/** Create the Adapter */
		stringsAdapter = new EditInstrument_Adapter(EditInstrument_Activity.this, musicStrings,
				instrumentId_fromIntent, instrumentType_fromIntent,
				instrumentName_fromIntent, 0, CALL_PURPOSE_fromIntent);

		listView.setDragListener(onDrag);
		listView.setDropListener(onDrop);
		listView.setAdapter(stringsAdapter);

	}

	/**
	 * Drop only refreshes the adapter, because the reordering has already been applied step by
	 * step in onDrag.
	 */
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {

		@Override
		public void drop(int from, int to) {
			stringsAdapter.notifyData();

		}

	};

	/**
	 * Called as the dragged row passes positions; each call swaps two adjacent entries in the
	 * adapter.
	 */
	private DragSortListView.DragListener onDrag = new DragSortListView.DragListener() {

		@Override
		public void drag(int from, int to) {
			stringsAdapter.swap(from, to);

		}

	};

	/**
	 * Each message replaces the list and rebinds it. Under purpose 1 the list is reread from the
	 * database, using the instrument id carried by the event. Otherwise it is taken from the
	 * event.
	 */
	@Subscribe
	public void handle_BusEvents(EventBus_Poster event) {

		// Collects a log line of name and octave for each string; strings E at octave 2 and A at
		// octave 2 give "-- E 2\t-- A 2\t".
		String strings = "";

		if (event.getMessage().equals("changed_string")) {

			// Only "changed_string" takes the purpose from the event; the other messages use the
			// current value.
			CALL_PURPOSE_fromIntent = event.getCall_purpose();

			if (CALL_PURPOSE_fromIntent == 1) {
				instrumentId_fromIntent = event.getInstrument_id();
				musicStrings = dbHelper
						.getAllMusicStrings(instrumentId_fromIntent);
			} else if (CALL_PURPOSE_fromIntent == 2
					|| CALL_PURPOSE_fromIntent == 4) {
				musicStrings = event.getMusicStrings();

			} else if (CALL_PURPOSE_fromIntent == 3
					|| CALL_PURPOSE_fromIntent == 6) {
				musicStrings = event.getMusicStrings();
			}

			if (musicStrings != null) {
				Helper_Methods.appendLog("back to Edit Instrument because of (MODIFICATION) : ");
				for (MusicString string : musicStrings) {
					strings = strings + "-- " + string.getName() + " "
							+ string.getOctave() + "\t";
				}

				Helper_Methods.appendLog(strings);
			}
			hookListviewToListeners(musicStrings);

		} else if (event.getMessage().equals("created_string")) {

			if (CALL_PURPOSE_fromIntent == 1) {
				instrumentId_fromIntent = event.getInstrument_id();
				musicStrings = dbHelper
						.getAllMusicStrings(instrumentId_fromIntent);
			} else if (CALL_PURPOSE_fromIntent == 4) {
				musicStrings = event.getMusicStrings();
				CALL_PURPOSE_fromIntent = 2;
			} else {
				musicStrings = event.getMusicStrings();
			}

			if (musicStrings != null) {
				Helper_Methods.appendLog("back to Edit Instrument because of (ADDITION) : ");
				for (MusicString string : musicStrings) {
					strings = strings + "-- " + string.getName() + " "
							+ string.getOctave() + "\t";
				}
				Helper_Methods.appendLog(strings);

			}
			hookListviewToListeners(musicStrings);

		} else if (event.getMessage().equals("deleted_string")) {

			// Purposes 3 and 6 have no branch here, so their list stays as it was and is simply
			// rebound.
			if (CALL_PURPOSE_fromIntent == 1) {
				instrumentId_fromIntent = event.getInstrument_id();
				musicStrings = dbHelper
						.getAllMusicStrings(instrumentId_fromIntent);
			} else if (CALL_PURPOSE_fromIntent == 2
					|| CALL_PURPOSE_fromIntent == 4) {
				musicStrings = event.getMusicStrings();
			}

			if (musicStrings != null) {
				// An emptied custom instrument becomes purpose 4, which Done ignores until a
				// string is added.
				if (musicStrings.size() == 0 && CALL_PURPOSE_fromIntent == 2) {
					CALL_PURPOSE_fromIntent = 4;
				}
				Helper_Methods.appendLog("back to Edit Instrument because of (DELETION) : ");
				for (MusicString string : musicStrings) {
					strings = strings + "-- " + string.getName() + " "
							+ string.getOctave() + "\t";
				}
				Helper_Methods.appendLog(strings);

			}
			hookListviewToListeners(musicStrings);

		}

	}

	/**
	 * Has the signature Android expects for a layout android:onClick handler. An empty name is
	 * then refused on Done for purposes 1 and 6.
	 */
	public void handleClearText(View view) {
		titleET.setText("");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super so the closing slide animation replaces the default one.
		overridePendingTransition(R.anim.right_slide_in_back,
				R.anim.right_slide_out_back);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles the back key by calling Activity's onBackPressed directly, skipping this class's
		// override, and returns true so the key is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			super.onBackPressed();
			overridePendingTransition(R.anim.right_slide_in_back,
					R.anim.right_slide_out_back);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.customize_string, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The Up arrow goes through onBackPressed, so it gets the same exit animation as the back
		// key.
		if (id == android.R.id.home) {
			onBackPressed();
			return true;
		} else if (id == R.id.doneBTN) {

			String[] namesArray;
			int[] octaveArray;
			int[] centsArray;
			String[] alterationsArray;

			switch (CALL_PURPOSE_fromIntent) {

			/** Create a new custom Instrument */
			case 2:

				// Splits the list into four parallel arrays in its current, possibly reordered,
				// order. Index i describes the same string in each array, so a four-string list
				// gives four arrays of length 4.
				namesArray = new String[musicStrings.size()];
				octaveArray = new int[musicStrings.size()];
				centsArray = new int[musicStrings.size()];
				alterationsArray = new String[musicStrings.size()];

				for (int i = 0; i < musicStrings.size(); i++) {

					namesArray[i] = musicStrings.get(i).getName();
					Log.d("STRING!", "name " + i + " : " + namesArray[i]);

					octaveArray[i] = musicStrings.get(i).getOctave();
					alterationsArray[i] = musicStrings.get(i).getAlteration();
					centsArray[i] = musicStrings.get(i).getCents();

				}

				Intent intent = new Intent(EditInstrument_Activity.this,
						NamingCreation_Activitiy.class);
				intent.putExtra("INSTRUMENT_TYPE", instrumentType_fromIntent);
				intent.putExtra("namesArray", namesArray);
				intent.putExtra("alterationsArray", alterationsArray);
				intent.putExtra("octavesArray", octaveArray);
				intent.putExtra("centsArray", centsArray);
				intent.putExtra("CALL_PURPOSE", CALL_PURPOSE_fromIntent);

				startActivity(intent);
				break;

			/** Edit an existing instrument */
			case 1:

				// Runs before the name check, so it executes even when the empty-name toast stops
				// the save. The strings are not written here; for this purpose they are reread
				// from the database after every bus event.
				dbHelper.updateLastTuning(-1, instrumentId_fromIntent);

				// Only a completely empty name is refused; a name of spaces passes.
				if (titleET.getText().toString().compareTo("") == 0) {
					Toast.makeText(EditInstrument_Activity.this,
							getString(R.string.give_name_before_proceed),
							Toast.LENGTH_SHORT).show();
				} else {
					dbHelper.updateInstrumentName(titleET.getText().toString(),
							instrumentId_fromIntent);
					EditInstrument_Activity.this.finish();
				}

				break;

			/** Create a new tuning */
			case 3:

				namesArray = new String[musicStrings.size()];
				octaveArray = new int[musicStrings.size()];
				centsArray = new int[musicStrings.size()];
				alterationsArray = new String[musicStrings.size()];

				for (int i = 0; i < musicStrings.size(); i++) {

					namesArray[i] = musicStrings.get(i).getName();
					alterationsArray[i] = musicStrings.get(i).getAlteration();
					octaveArray[i] = musicStrings.get(i).getOctave();
					centsArray[i] = musicStrings.get(i).getCents();
					
				}

				Intent customIntent = new Intent(EditInstrument_Activity.this,
						NamingCreation_Activitiy.class);
				customIntent.putExtra("INSTRUMENT_NAME", instrumentName_fromIntent);
				customIntent.putExtra("INSTRUMENT_ID", instrumentId_fromIntent);
				customIntent.putExtra("INSTRUMENT_TYPE", instrumentType_fromIntent);
				customIntent.putExtra("namesArray", namesArray);
				customIntent.putExtra("octavesArray", octaveArray);
				customIntent.putExtra("alterationsArray", alterationsArray);
				customIntent.putExtra("centsArray", centsArray);
				customIntent.putExtra("CALL_PURPOSE", CALL_PURPOSE_fromIntent);

				startActivity(customIntent);

				break;

			/** Edit alternate tuning */
			case 6 :

				if (titleET.getText().toString().compareTo("") == 0) {
					Toast.makeText(EditInstrument_Activity.this,
							"You have to choose a name before you can proceed.",
							Toast.LENGTH_SHORT).show();
				} else {

					// Saves the new name and the current strings, then posts the strings read back
					// from the database, so subscribers get the stored version along with the new
					// name.
					dbHelper.updateAlternateTuning(alternateTuningID_fromIntent,
					titleET.getText().toString(), musicStrings);

					EventBus_Singleton.getInstance().post(
							new EventBus_Poster(
									"edit_alternate_tuning",
									alternateTuningID_fromIntent,
									dbHelper.getStringsForAlternateTuning(alternateTuningID_fromIntent),
									titleET.getText().toString()));

					EditInstrument_Activity.this.finish();
					
				}

				break;

			// Purpose 4, an emptied custom instrument, and any unknown value do nothing on Done.
			default:
				break;

			}

		}

		// Done and any other item also reach the superclass, whose result is returned.
		return super.onOptionsItemSelected(item);

	}

	@Override
	protected void onDestroy() {
		// Stops bus delivery before the activity is torn down.
		EventBus_Singleton.getInstance().unregister(this);
		super.onDestroy();

	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onResume() {
		// Runs on each resume, so every return to this screen is reported as an app activation.
		super.onResume();
		// Logs 'install' and 'app activate' App Events.
		AppEventsLogger.activateApp(getApplication(), "YOUR_FACEBOOK_APP_ID");
	}

}
