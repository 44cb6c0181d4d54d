/*
 * Shows the .jpg and .png images saved in a folder named after the app on external storage, one
 * large preview above a horizontal gallery of thumbnails. onCreate checks connectivity, builds the
 * ad request, starts an interstitial ad that shows itself once loaded, then lists, reverses and
 * displays the images. ImageAdapter and the click handlers all read the shared files array, and
 * the share button sends the image whose index the gallery stored in pos. Clearing mInterstitial
 * in onPause, onBackPressed or on share keeps a late-loading ad from appearing.
 */
package com.jalretix.birdsframes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStream;

public class CollectionActivity extends Activity {
	private ImageView imageView;
	ImageView sharepic;
	ImageView setwall;
	private File file;
	private File[] files;
	private InterstitialAd mInterstitial = null;
	int pos;
	AdRequest adRequest;
	public static Bitmap bitmap,bb;
	int screenWidth, screenHeight;
	ProgressDialog pDialog;
	ConnectivityManager connectivityManager;
	boolean connected = false;
	InputStream in;

	@SuppressLint("ShowToast")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			
			super.onCreate(savedInstanceState);
			setContentView(R.layout.collections);
		
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			// devices without a mobile or wifi radio return no network info
			NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// Counts as online if either the mobile or the wifi network reports CONNECTED, and
			// only then shows the timed loading dialog.
			if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) ||
					(wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {
				connected = true;
				showLoadingDialog();
			} else {
				connected = false;
			}
			
			imageView = findViewById(R.id.viewsavedimg);
			// Must be built before loadads runs, because loadads passes this field to loadAd.
			adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice("9183DEDB3035057F94371BEF06A01486").build();
			loadads();	
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			// Kept for ImageAdapter, which sizes every thumbnail from the screen width.
			screenWidth = displayMetrics.widthPixels;
			screenHeight = displayMetrics.heightPixels;
			file = new File(
					Environment.getExternalStorageDirectory()
							.getAbsolutePath()
							+ File.separator + getResources().getString(
							R.string.app_name));
			// When the folder is missing it is created and files stays null, so the adapter
			// reports zero items.
			if (file.exists()) {
				files = file.listFiles(new FilenameFilter() {

					@Override
					public boolean accept(File directory, String fileName) {
						// The suffix test is case-sensitive, so a name like "a.JPG" is left out.
						return fileName.endsWith(".jpg")
								|| fileName.endsWith(".png");
					}
				});
			
				// reverse the listing order; a folder that cannot be listed counts as empty
				int length = files == null ? 0 : files.length;
				// Copies the listing back to front, so listed [a, b, c] becomes files [c, b, a].
				int i = length - 1;
				File[] listed = files;
				files = new File[length];
				int next = 0;
				while (i >= 0) {
					files[next] = listed[i];
					i--;
					next++;
				}
				// The first entry after reversal is the initial preview, and it matches pos's
				// default of 0.
				if (files.length >= 1) {
					imageView.setImageURI(Uri.fromFile(files[0]));
				}

			} else {
				file.mkdirs();
			}
			sharepic = findViewById(R.id.sharesaveimg);
			Gallery gallery = findViewById(R.id.mygallery);
			gallery.setAdapter(new ImageAdapter(this));
			gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override 
						public void onItemClick(AdapterView<?> parent,
								View v, int position, long id) {
					
							// Stored so the share button sends whichever image was last picked.
							pos=position;
							imageView.setImageURI(Uri.fromFile(files[position]));
							}
						});
		} catch (Exception e) {
		}
		sharepic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try{
					// Nulling the field makes onAdLoaded skip show, so no ad covers the share
					// chooser.
					mInterstitial= null;
					Intent share = new Intent(Intent.ACTION_SEND);
		            share.setType("image/*");
		            // With no images, files is null or empty, this line throws, and the catch
		            // shows the toast instead.
		            share.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(files[pos]));
					share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
					startActivity(Intent.createChooser(share,
					"Share using"));
					
				}catch (Exception e) {
					Toast.makeText(CollectionActivity.this, "There is no photoframe collections to share", Toast.LENGTH_LONG).show();
				}
			}
		});
	} 

	/**
	 * Shows a dialog that cannot be cancelled by the user and closes it after a fixed five
	 * seconds, whether or not anything has loaded.
	 */
	private void showLoadingDialog() {
		pDialog = ProgressDialog.show(CollectionActivity.this, "",
				"Loading please wait...!", false, false);
		Thread d = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(5000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The sleep runs on a background thread, and the dismissal is posted back because
				// dialogs must be touched on the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// dismiss the dialog
						if (pDialog != null)
							pDialog.cancel();
					}
				});
			}

		});
		d.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Creates a fresh interstitial each call; its listener shows the ad as soon as it loads unless
	 * the field was cleared first.
	 */
	public void loadads() {
		
		mInterstitial= new InterstitialAd(this);
		mInterstitial.setAdUnitId(getResources().getString(R.string.ad_unit_idi));
		mInterstitial.loadAd(adRequest);
		mInterstitial.setAdListener(new ToastAdListener(this){
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
					Log.d(getClass().getName(), "add loaded!!!!");
					try {
						if(mInterstitial!=null && mInterstitial.isLoaded())
						{
						mInterstitial.show();
						}
					} catch (Exception e) {
						 
					}
				}
			
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}
		});

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		mInterstitial= null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		mInterstitial= null;
	}

	/**
	 * Serves the outer files array to the gallery, using the position itself as item and id.
	 */
	public class ImageAdapter extends BaseAdapter {

		private int itemBackground;

		private Context context;

		public ImageAdapter(Context c) {

			context = c;
			// The item background comes from the MyGallery style attribute, falling back to 0 when
			// it is not set.
			TypedArray attributes = obtainStyledAttributes(R.styleable.MyGallery);
			itemBackground = attributes.getResourceId(R.styleable.MyGallery_android_galleryItemBackground, 0);
			attributes.recycle();

		}

		@Override
		public int getCount() {
			return files == null ? 0 : files.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new view is built on every call; convertView is not reused.
			ImageView imageView = new ImageView(context);
			try {
				imageView.setImageURI(Uri.fromFile(files[position]));
				// Thumbnails are a third of the screen wide and a quarter high, so a
				// 1080-pixel-wide screen gives 360 by 270.
				imageView.setLayoutParams(new Gallery.LayoutParams(
						screenWidth / 3, screenWidth / 4));

				imageView.setBackgroundResource(itemBackground);
			} catch (Exception e) {
			}
			return imageView;
		}

	}


}
