/*
 * Shows one notice: the HTML text goes into a TextView with tappable links, and a media name, when
 * present, gets a button that opens NOTICE_IMAGE plus that name through ACTION_VIEW. newInstance
 * stores both strings in fields, not in the arguments, so an instance made any other way keeps
 * them as empty strings, which leaves the text untouched and hides the media row. onCreateView
 * sets the shared MainActivity toolbar with a back arrow that calls onBackPressed, and onStop
 * cancels the progress dialog.
 */
package com.evroro.dmsmms.ux.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evroro.dmsmms.MainActivity;
import com.evroro.dmsmms.R;
import com.evroro.dmsmms.api.EndPoints;
import com.evroro.dmsmms.interfaces.OnSingleClickListener;
import com.evroro.dmsmms.utils.Utils;

import timber.log.Timber;

public class NotifyInfoFragment extends Fragment {

 public TextView pageContent;
 public ImageButton btnOpenMedia;
 public LinearLayout viewMedia;

 private ProgressDialog progressDialog;
 private String PAGE_NOTIFY = "";
 private String PAGE_MEDIA = "";

 /**
  * Page holds HTML and media holds a name appended to EndPoints.NOTICE_IMAGE. Both are later
  * called with equalsIgnoreCase, so passing null would throw.
  */
 public static NotifyInfoFragment newInstance(String Page, String media) {
  Bundle args = new Bundle();
  NotifyInfoFragment fragment = new NotifyInfoFragment();
  fragment.PAGE_MEDIA = media;
  fragment.PAGE_NOTIFY = Page;
  return fragment;
 }

 @Override
 public void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  setHasOptionsMenu(true);

 }

 @Override
 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
  Timber.d("%s - onCreateView", getClass().getSimpleName());

  View view = inflater.inflate(R.layout.fragment_noty_info, container, false);
  ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
  ((MainActivity) getActivity()).icon_home.setVisibility(View.GONE);
  ((MainActivity) getActivity()).viewStep.setVisibility(View.INVISIBLE);
  ((MainActivity) getActivity()).navigationBack.setVisibility(View.VISIBLE);
  ((MainActivity) getActivity()).navigationBack.setImageResource(R.drawable.ic_chevron_left);
  ((MainActivity) getActivity()).setActionBarTitle(getActivity().getResources().getString(R.string.Notify));
  ((MainActivity) getActivity()).layout_back.setOnClickListener(new OnSingleClickListener() {
   @Override
   public void onSingleClick(View v) {
    getActivity().onBackPressed();
   }
  });

  progressDialog = Utils.generateProgressDialog(getActivity(), false);
  pageContent = view.findViewById(R.id.txt_content);
  // With empty page text the TextView keeps whatever the layout gives it.
  if (!PAGE_NOTIFY.equalsIgnoreCase("")) {
   String html = PAGE_NOTIFY;
   Spanned spanned;
   // API 24 and later use the flags overload of Html.fromHtml, and older versions use the
   // one-argument form. Both results go through Utils.safeURLSpanLinks before display.
   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
    spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    spanned = Utils.safeURLSpanLinks(spanned, getActivity());
   } else {
    spanned = Html.fromHtml(html);
    spanned = Utils.safeURLSpanLinks(spanned, getActivity());
   }
   // Without LinkMovementMethod the link spans would render but not respond to taps.
   pageContent.setMovementMethod(LinkMovementMethod.getInstance());
   pageContent.setText(spanned);
  }

  initView(view);
  return view;
 }

 @Override
 public void onStart() {
  super.onStart();
 }

 @Override
 public void onStop() {
  if (progressDialog != null) {
   progressDialog.cancel();
  }
  super.onStop();
 }

 /**
  * Hides all six shared menu items, so this screen has no toolbar actions.
  */
 @Override
 public void onPrepareOptionsMenu(Menu menu) {
  super.onPrepareOptionsMenu(menu);
  menu.findItem(R.id.action_add_customer).setVisible(false);
  menu.findItem(R.id.action_refresh).setVisible(false);
  menu.findItem(R.id.action_setting).setVisible(false);
  menu.findItem(R.id.action_edit).setVisible(false);
  menu.findItem(R.id.action_delete).setVisible(false);
  menu.findItem(R.id.action_synced).setVisible(false);
 }

 /**
  * Looks up the media views and shows the media row only when PAGE_MEDIA is non-empty, so the
  * button cannot be reached without a name.
  */
 void initView(View view) {

  btnOpenMedia = view.findViewById(R.id.btn_Media);
  viewMedia = view.findViewById(R.id.view_Media);

  if (PAGE_MEDIA.equalsIgnoreCase("")) {
   viewMedia.setVisibility(View.GONE);
  } else {
   viewMedia.setVisibility(View.VISIBLE);
  }

  btnOpenMedia.setOnClickListener(new OnSingleClickListener() {
   @Override
   public void onSingleClick(View v) {
    // The URL is plain concatenation passed to Uri.parse without encoding, so PAGE_MEDIA must
    // already be in the form that NOTICE_IMAGE expects.
    String mediaName = EndPoints.NOTICE_IMAGE + PAGE_MEDIA;
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mediaName));
    startActivity(intent);
   }
  });

 }

}
