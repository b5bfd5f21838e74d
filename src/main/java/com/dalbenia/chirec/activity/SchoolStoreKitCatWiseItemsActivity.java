/*
 * An Android screen that lists the school store items of one kit item group, grouped by
 * sub-category, and lets the user pick subject languages that affect that list. onCreate reads
 * user, organization, branch, enrollment, year and class ids from shared preferences and the
 * level, group id and group name from the intent extras. initViews then binds the views, builds
 * the language dialog and starts loadItems. Three AsyncTasks call WebService: LoadItemsTask parses
 * the kit JSON into items, prices each item with calculatePrice and rebinds the list adapter;
 * LoadLanguagesTask fills the dialog with one subject spinner per language; UpdateLanguagesTask
 * sends the chosen ids and then reloads the items. Each task shows the shared loadingDialog before
 * it runs and dismisses it afterwards.
 */
package com.dalbenia.chirec.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.model.SpinnerGroup;
import app.model.StoreItemsGroup;
import app.model.SubjectModel;

import core.lib.app.activity.LanguageClickListener;
import core.lib.app.activity.ProceedClickListener;
import core.lib.app.activity.UpdateClickListener;
import app.network.WebService;
import core.lib.app.adapter.SchoolStoreItemsAdapter;
import app.util.ErrorHandler;
import app.util.LoadingDialog;

import com.dalbenia.chirec.R;
import com.dalbenia.chirec.model.SchoolStoreIndividualItemSizesModelClass;
import com.dalbenia.chirec.model.SchoolStoreItemsModelClass;

import java.util.ArrayList;

import net.soap.model.SoapResult;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchoolStoreKitCatWiseItemsActivity extends AppCompatActivity {

	/**
	 * Set in onCreate. instance is cleared in onDestroy, but activeActivity is not; activeActivity
	 * is the context each task passes to ErrorHandler.showError.
	 */
	public static SchoolStoreKitCatWiseItemsActivity instance;
	public static Activity activeActivity;

	/**
	 * Flipped by the view-type menu item and passed to every adapter built for listView.
	 */
	public boolean isListView = true;

	public SharedPreferences sharedPreferences;
	public ConnectivityManager connectivityManager;
	public LoadingDialog loadingDialog;

	public LinearLayout languageContainer;
	public TextView cartCountView;
	public TextView proceedButton;
	public TextView languagesView;
	public TextView updateView;
	public TextView noteView;
	public TextView hashtricNoteView;
	public ListView listView;
	public Dialog languageDialog;

	/**
	 * "0" is the fallback when a preference key is absent. The tasks parse these strings with
	 * Integer.parseInt, and a parse failure there is caught and leaves the task's response null.
	 */
	public String userId = "0";
	public String organizationId = "0";
	public String branchId = "0";
	public String enrollmentId = "0";

	/**
	 * Year and class are stored as strings in preferences and parsed once in onCreate. Level and
	 * group id come from the launching intent.
	 */
	public int academicYearId;
	public int academicClassId;
	public int assignedLevel;
	public int itemGroupId;

	/**
	 * Rebuilt by each LoadItemsTask and handed to the adapter and to the cart count. languages
	 * holds one SpinnerGroup per row in the language dialog, kept so the chosen subjects can be
	 * read back later.
	 */
	public ArrayList<StoreItemsGroup> items = new ArrayList<>();
	public ArrayList<SpinnerGroup> languages = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school_store_kit_cat_wise_items);

		activeActivity = this;
		instance = this;

		// The title is a placeholder; it is replaced once the group name is read from the extras.
		getSupportActionBar().setTitle("Kit Items");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		sharedPreferences = ErrorHandler.getPreferences(this);

		userId = sharedPreferences.getString("UseridKey", userId);
		organizationId = sharedPreferences.getString("orgnizationIdKey", organizationId);
		branchId = sharedPreferences.getString("BranchIdKey", branchId);
		enrollmentId = sharedPreferences.getString("studentEnrollmentIdKey", enrollmentId);

		academicYearId = Integer.parseInt(sharedPreferences.getString("AcademicyearIdKey", "0"));
		academicClassId = Integer.parseInt(sharedPreferences.getString("ClassidKey", "0"));

		loadingDialog = new LoadingDialog(this, R.drawable.spinner_loading_imag);

		// The activity must be started with extras, because getExtras is dereferenced directly.
		Bundle extras = getIntent().getExtras();

		// The current field value, 0, is the default when a key is missing.
		assignedLevel = extras.getInt("AssignedLevel", assignedLevel);
		itemGroupId = extras.getInt("SchoolStoreItemGroupId", itemGroupId);

		String itemGroupName = extras.getString("SchoolStoreItemGroupName", "");

		// Example: a group named "Books" gives the title "Books Items"; a missing name gives "
		// Items".
		getSupportActionBar().setTitle(itemGroupName + " Items");

		initViews();
	}

	/**
	 * The dialog is created once and reused for every language load. languageContainer and
	 * updateView live in the dialog's layout, so they are looked up through languageDialog rather
	 * than the activity.
	 */
	public final void initViews() {
		languageDialog = new Dialog(this);
		languageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		languageDialog.setContentView(R.layout.dialog_language_subject_selection);
		languageDialog.setCancelable(true);

		languageContainer = (LinearLayout) languageDialog.findViewById(R.id.tl_languages);
		updateView = (TextView) languageDialog.findViewById(R.id.txv_update);

		listView = (ListView) findViewById(R.id.lst_cat_wise_items);
		proceedButton = (TextView) findViewById(R.id.txv_proceed);
		cartCountView = (TextView) findViewById(R.id.txv_cartcount);
		languagesView = (TextView) findViewById(R.id.txv_languages);
		noteView = (TextView) findViewById(R.id.txv_note);
		hashtricNoteView = (TextView) findViewById(R.id.txv_hashtric_note);

		// Level 4 hides the language picker and shows the plain note; any other level shows the
		// picker and the other note.
		if (assignedLevel == 4) {
			languagesView.setVisibility(View.GONE);
			noteView.setVisibility(View.VISIBLE);
			hashtricNoteView.setVisibility(View.GONE);
		} else {
			languagesView.setVisibility(View.VISIBLE);
			noteView.setVisibility(View.GONE);
			hashtricNoteView.setVisibility(View.VISIBLE);
		}

		languagesView.setOnClickListener(new LanguageClickListener(this));
		updateView.setOnClickListener(new UpdateClickListener(this));
		proceedButton.setOnClickListener(new ProceedClickListener(this));

		// Runs last so that every view the task's onPostExecute touches is already bound.
		loadItems();
	}

	/**
	 * When there is no connected network, only a toast is shown and nothing is retried. The same
	 * check guards loadLanguages and updateLanguages.
	 */
	public final void loadItems() {
		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
			new LoadItemsTask().execute();
		} else {
			Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
		}
	}

	public final void loadLanguages() {
		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
			new LoadLanguagesTask().execute();
		} else {
			Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
		}
	}

	public final void updateLanguages(String languageIds) {
		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
			new UpdateLanguagesTask(languageIds).execute();
		} else {
			Toast.makeText(getApplicationContext(), "Check your Network Connection", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Requires totalPrice to hold the chosen size's unit price, because it is read as the base and
	 * then overwritten with the line total. A second call on the same item would therefore
	 * multiply again. The quantity is the default quantity unless the assigned quantity is
	 * positive. Price type 0 with a positive kit price uses the kit price instead.
	 */
	public final void calculatePrice(SchoolStoreItemsModelClass item) {
		int quantity = item.getDefaultQuantity();
		if (item.getAssignedQuantity() > 0) {
			quantity = item.getAssignedQuantity();
		}
		double price = item.getTotalPrice();
		double taxAmount = 0.0;
		double unitPrice = 0.0;
		if (item.getPriceType() == 0 && item.getKitPrice() > 0.0) {
			price = item.getKitPrice();
		}
		// unitPrice is captured before the quantity multiplies the price.
		unitPrice = price;
		price = price * quantity;
		// Tax type 1 treats the price as tax-inclusive. Example: unit 118, quantity 2, rate 18
		// gives price 236, a net of 236/118*100 = 200, and tax 36. A rate of 0 or less gives tax
		// 0.
		if (item.getTaxType() == 0) {
			// Non Taxable Item
		} else if (item.getTaxType() == 1) {
			// Inclusive: tax is the part of the price above the net amount
			taxAmount = price - (item.getTaxValue() > 0 ? price / (100.0 + item.getTaxValue()) * 100.0 : price);
		} else {
			// Exclusive
			if (item.getTaxValue() > 0) {
				// Any other tax type with a positive rate adds tax on top. Example: price 200 at
				// 18 gives tax 36. totalPrice stays 200 because the tax is stored separately.
				taxAmount = (price * item.getTaxValue()) / 100.0;
			}
		}
		// The stored total never includes tax, for any tax type.
		item.setTotalPrice(price);
		item.setUnitPrice(unitPrice);
		item.setTaxAmount(taxAmount);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.view_type_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		// Dismissing a showing dialog before destruction avoids Android's leaked-window error.
		instance = null;
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// Up navigation behaves like the back button.
				super.onBackPressed();
				break;

			case R.id.action_view_type:
				// The icon is chosen from the mode before the toggle. Leaving list mode shows the
				// list icon, and leaving grid mode shows the grid icon.
				item.setIcon(isListView ? R.drawable.ic_action_list : R.drawable.ic_action_grid);
				isListView = !isListView;
				// The adapter is rebuilt rather than notified, because the layout flag is given
				// only to its constructor; the same items list is reused.
				SchoolStoreItemsAdapter adapter = new SchoolStoreItemsAdapter(getApplicationContext(), this, items, isListView, academicYearId);
				listView.setAdapter(adapter);
				break;
		}
		// The superclass result is returned even when this method handled the item.
		return super.onOptionsItemSelected(item);
	}

	public void updateCartCount() {
		// The count is computed from items, so call this after items changes.
		ErrorHandler.showCartCount(items, cartCountView);
	}

	// For Loading Items
	public class LoadItemsTask extends AsyncTask<String, String, String> {

		/**
		 * Written in doInBackground and read in onPostExecute. AsyncTask makes the background
		 * write visible on the UI thread.
		 */
		public SoapResult response;

		@Override
		public void onPreExecute() {
			// Every task shows the shared dialog here, and its onPostExecute dismisses it.
			loadingDialog.show();
		}

		@Override
		public String doInBackground(String... params) {
			try {
				// Any exception, including a non-numeric id, is swallowed and leaves response
				// null. onPostExecute then reports it through ErrorHandler.showError.
				response = WebService.getItemsByKit(getApplicationContext(), Integer.parseInt(organizationId), Integer.parseInt(branchId),
						Integer.parseInt(enrollmentId), academicClassId, academicYearId, academicYearId, assignedLevel, itemGroupId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The return value is unused; onPostExecute reads the response field instead.
			return null;
		}

		@Override
		public void onPostExecute(String result) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			try {
				// A non-null response without the result property changes nothing and shows no
				// message.
				if (response != null) {
					if (response.getProperty("GET_SchoolStoreItemsByKitResult") != null) {

						String itemsJSON = response.getProperty("GET_SchoolStoreItemsByKitResult").toString();

						// Clear Items
						items.clear();

						// The expected shape is an array of sub-categories, each holding
						// schoolStoreItems, each of which holds schoolStoreItemSizes. A missing
						// required key throws JSONException and lands in the catch toast. Optional
						// keys are guarded with has().
						JSONArray array = new JSONArray(itemsJSON);
						for (int i = 0; i < array.length(); i++) {
							JSONObject object = array.getJSONObject(i);
							StoreItemsGroup subCat = new StoreItemsGroup();
							subCat.setId(object.getInt("SchoolStoreSubCategoryID"));
							subCat.setName(object.getString("SchoolStoreSubCategoryName"));

							JSONArray saArray = object.getJSONArray("schoolStoreItems");
							ArrayList<SchoolStoreItemsModelClass> saLst = new ArrayList<SchoolStoreItemsModelClass>();
							for (int j = 0; j < saArray.length(); j++) {
								JSONObject jObject = saArray.getJSONObject(j);
								SchoolStoreItemsModelClass sci = new SchoolStoreItemsModelClass();
								sci.setQtyModifiable(jObject.getInt("IsEnableQtyModification"));
								sci.setSelectable(jObject.getInt("IsEnableItemSelection"));
								sci.setFeeAccountId(jObject.getInt("FeeAccountID"));
								sci.setSchoolStoreId(jObject.getInt("SchoolStoreID"));
								sci.setDeliverySourceId(jObject.getInt("ItemDeliverySourceID"));
								sci.setKit(jObject.getInt("IsKit"));
								sci.setItemGroupId(jObject.getInt("SchoolStoreItemGroupID"));
								sci.setImagePath(jObject.getString("ImagePath"));
								sci.setTaxValue(jObject.getDouble("TaxValue"));
								sci.setTaxType(jObject.getInt("TaxType"));
								sci.setCategoryName(jObject.getString("SchoolStoreItemCategoryName"));
								sci.setCategoryId(jObject.getInt("SchoolStoreItemCategoryID"));
								sci.setItemName(jObject.getString("ItemName"));
								sci.setAssignedItemPrice(jObject.getDouble("AssignedItemPrice"));
								sci.setAssignedItemQuantity(jObject.getInt("AssignedItemQuantity"));

								sci.setGenderSpecific(jObject.getBoolean("IsGenderSpecific"));
								sci.setAssignedLevel(jObject.getInt("AssignedLeval"));
								sci.setLanguage(jObject.getBoolean("IsLanguage"));
								// When the key is absent, the model keeps its own default.
								if (jObject.has("IsDuringAcademicYear")) {
									sci.setDuringAcademicYear(jObject.getInt("IsDuringAcademicYear"));
								}

								sci.setSizeTypeId(jObject.getInt("SchoolStoreSizeTypeID"));

								JSONArray sizeArray = jObject.getJSONArray("schoolStoreItemSizes");
								ArrayList<SchoolStoreIndividualItemSizesModelClass> sizeLst = new ArrayList<SchoolStoreIndividualItemSizesModelClass>();
								for (int k = 0; k < sizeArray.length(); k++) {
									JSONObject sObject = sizeArray.getJSONObject(k);

									// A size without IsAssigned is treated as unassigned (0).
									int isAssigned = 0;
									if (sObject.has("IsAssigned")) {
										isAssigned = sObject.getInt("IsAssigned");
									}

									SchoolStoreIndividualItemSizesModelClass ism = new SchoolStoreIndividualItemSizesModelClass();
									ism.setItemId(sObject.getInt("SchoolStoreItemID"));
									ism.setSize(sObject.getString("Size"));
									ism.setKitPriceFlag(sObject.getInt("IsKitPrice"));
									ism.setItemPrice(sObject.getDouble("ItemPrice"));
									if (sObject.has("MRP")) {
										ism.setMrp(sObject.getDouble("MRP"));
									}
									ism.setDescription(sObject.getString("ItemDescription"));
									ism.setBrandName(sObject.getString("ItemBrandName"));
									ism.setColour(sObject.getString("Colour"));
									ism.setVendorName(sObject.getString("VendorName"));
									ism.setAssigned(isAssigned);
									// Every loaded size starts enabled.
									ism.setEnabled(true);

									sizeLst.add(ism);

									// sizeLst.get(k) is the size just added. If several sizes are
									// assigned, the last one's fields win on the item.
									if (isAssigned == 1) {
										sci.setTotalPrice(sizeLst.get(k).getItemPrice());
										sci.setItemId(sizeLst.get(k).getItemId());
										sci.setKitPriceFlag(sizeLst.get(k).getKitPriceFlag());
										sci.setSizeId(sizeLst.get(k).getSizeId());
										sci.setItemSizeId(sizeLst.get(k).getItemSizeId());
										sci.setSizeQuantity(sizeLst.get(k).getSizeQuantity());
										sci.setVendorId(sizeLst.get(k).getVendorId());
										sci.setMrp(sizeLst.get(k).getMrp());
									}
								}

								sci.setSizes(sizeLst);

								// For Applying Default Setting
								if (sci.getSelectedQuantity() == 0) {
									if (sci.getAssignedQuantity() < sci.getDefaultQuantity()) {
										sci.setSelectedQuantity(sci.getDefaultQuantity());
									}
									sci.setSelected(true);
									// An item with exactly one size gets that size automatically,
									// unless its size label is an empty string.
									if ((sci.getSizeLabel() == null || sci.getSizeLabel().length() > 0) && sizeLst.size() == 1) {
										sci.setTotalPrice(sizeLst.get(0).getItemPrice());
										sci.setItemId(sizeLst.get(0).getItemId());
										sci.setKitPriceFlag(sizeLst.get(0).getKitPriceFlag());
										sci.setSizeId(sizeLst.get(0).getSizeId());
										sci.setItemSizeId(sizeLst.get(0).getItemSizeId());
										sci.setSizeQuantity(sizeLst.get(0).getSizeQuantity());
										sci.setVendorId(sizeLst.get(0).getVendorId());
										sci.setMrp(sizeLst.get(0).getMrp());
									}
									// Prices from whichever size was copied into totalPrice above.
									// If no size was copied, the model's own totalPrice is the
									// base.
									calculatePrice(sci);
								}

								saLst.add(sci);
							}

							subCat.setItems(saLst);
							items.add(subCat);
						}

						// The adapter is rebuilt with the current view mode after all groups are
						// parsed.
						SchoolStoreItemsAdapter adapter = new SchoolStoreItemsAdapter(getApplicationContext(), SchoolStoreKitCatWiseItemsActivity.this, items, isListView, academicYearId);
						listView.setAdapter(adapter);

						updateCartCount();
					}
				} else {
					// A null response means the call failed or threw.
					ErrorHandler.showError(activeActivity);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Parse or view errors give a generic toast. By then items may already have been
				// cleared.
				Toast.makeText(getApplicationContext(), "Something went wrong, please try again!!", Toast.LENGTH_LONG).show();
			}
		}
	}

	// For Loading Languages
	public class LoadLanguagesTask extends AsyncTask<String, String, String> {

		/**
		 * Same response pattern as LoadItemsTask.
		 */
		public SoapResult response;

		@Override
		public void onPreExecute() {
			loadingDialog.show();
		}

		@Override
		public String doInBackground(String... params) {
			try {
				// Exceptions are swallowed and leave response null.
				response = WebService.getLanguages(getApplicationContext(), Integer.parseInt(organizationId), Integer.parseInt(enrollmentId), academicClassId,
						academicYearId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public void onPostExecute(String result) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			try {
				if (response != null) {
					if (response.getProperty("GET_Language_SchoolStoreResult") != null) {

						String languageJSON = response.getProperty("GET_Language_SchoolStoreResult").toString();

						JSONArray array = new JSONArray(languageJSON);

						// Old rows and entries are removed first, so repeated loads do not
						// duplicate rows.
						languageContainer.removeAllViews();

						languages.clear();

						if (array.length() > 0) {
							LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

							for (int i = 0; i < array.length(); i++) {
								JSONObject object = array.getJSONObject(i);
								TableRow row = (TableRow) inflater.inflate(R.layout.tr_language_subject, null);

								TextView languageView = (TextView) row.findViewById(R.id.txv_language);
								Spinner subjectSpinner = (Spinner) row.findViewById(R.id.spn_subjects);

								languageView.setText(object.getString("LanguageTypeName"));

								JSONArray subArray = object.getJSONArray("subs");
								ArrayList<SubjectModel> subLst = new ArrayList<SubjectModel>();
								// A placeholder with id 0 sits at index 0, which shifts each real
								// subject by one. Example: Selected=1 on the subject at k=1 gives
								// spinner index 2. With none selected, the spinner stays on the
								// placeholder; with several, the last one wins.
								SubjectModel blankSubject = new SubjectModel();
								blankSubject.setId(0);
								blankSubject.setName("Select Subject");
								blankSubject.setSelected(0);
								subLst.add(blankSubject);

								int selectedIndex = 0;

								for (int k = 0; k < subArray.length(); k++) {
									JSONObject sObject = subArray.getJSONObject(k);
									SubjectModel sm = new SubjectModel();
									sm.setId(sObject.getInt("SubjectID"));
									sm.setName(sObject.getString("SubjectName"));
									sm.setSelected(sObject.getInt("Selected"));
									sm.setLanguageTypeId(object.getInt("LanguageTypeID"));

									subLst.add(sm);

									if (sObject.getInt("Selected") == 1) {
										selectedIndex = (k + 1);
									}
								}

								// ArrayAdapter shows each SubjectModel through its toString().
								ArrayAdapter<SubjectModel> subAdapter = new ArrayAdapter<SubjectModel>(getApplicationContext(), R.layout.spinner_item, subLst);
								subAdapter.setDropDownViewResource(R.layout.spinner_item);

								subjectSpinner.setAdapter(subAdapter);
								subjectSpinner.setSelection(selectedIndex);

								// Keeps the Spinner itself, so the current choice can be read when
								// the user updates.
								SpinnerGroup language = new SpinnerGroup();
								language.setId(object.getInt("LanguageTypeID"));
								language.setName(object.getString("LanguageTypeName"));
								language.setItems(subLst);
								language.setSpinner(subjectSpinner);

								languages.add(language);

								languageContainer.addView(row);
							}

							// The dialog opens only when at least one language came back;
							// otherwise a toast says there are none.
							if (languageDialog != null && !languageDialog.isShowing()) {
								languageDialog.show();
							}
						} else {
							Toast.makeText(getApplicationContext(), "There are no languages", Toast.LENGTH_LONG).show();
						}
					}
				} else {
					ErrorHandler.showError(activeActivity);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "Something went wrong, please try again!!", Toast.LENGTH_LONG).show();
			}
		}
	}

	// For Updating Languages
	public class UpdateLanguagesTask extends AsyncTask<String, String, String> {

		public SoapResult response;

		/**
		 * Passed unchanged to WebService; its format is set by the caller.
		 */
		public String languageIds;

		public UpdateLanguagesTask(String languageIds) {
			this.languageIds = languageIds;
		}

		@Override
		public void onPreExecute() {
			loadingDialog.show();
		}

		@Override
		public String doInBackground(String... params) {
			try {
				// Failures are swallowed and leave response null.
				response = WebService.updateStudentLanguages(getApplicationContext(), Integer.parseInt(enrollmentId), academicYearId, languageIds);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public void onPostExecute(String result) {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			try {
				if (response != null) {
					// Only the presence of the result property is checked, not its value. On
					// success, the whole item list is fetched again.
					if (response.getProperty("Update_SchoolStoreStudentLanguagesResult") != null) {


						loadItems();
					}
				} else {
					ErrorHandler.showError(activeActivity);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "Something went wrong, please try again!!", Toast.LENGTH_LONG).show();
			}
		}
	}
}
