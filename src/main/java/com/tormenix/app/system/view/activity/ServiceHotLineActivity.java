/*
 * Shows a service hotline page with five call buttons, each paired with a number text view.
 * initViews hides three rows and fills in only the US and UK numbers, leaving the other three
 * empty. A button tap reads its paired text, trims it, keeps it in selectedNumber and opens the
 * phone dialer with a tel: URI. initToolbar gives every button a background made from the theme
 * color.
 */
package com.tormenix.app.system.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.tormenix.app.R;

import base.BaseBindingActivity;

import binding.ServiceHotLineBinding;

import drawable.DrawableUtils;

public class ServiceHotLineActivity extends BaseBindingActivity<ServiceHotLineBinding> {

    /**
     * Holds the last number picked by one of the dial methods; it is null until a button is
     * pressed, and the permission result handler dials it again.
     */
    private String selectedNumber;

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call. The
     * number is appended to "tel:" unencoded, so an empty text yields just "tel:".
     */
    private void dialNumber(String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + number));
        startActivity(intent);
    }

    public static Intent createIntent(Context context) {
        return newIntent(context);
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, ServiceHotLineActivity.class);
    }

    /**
     * Wires each of the five buttons to its own dial method through method references.
     */
    @Override
    public void initData() {
        super.initData();
        this.getBinding().ukCallButton.setOnClickListener(this::onUkCallClick);
        this.getBinding().usCallButton.setOnClickListener(this::onUsCallClick);
        this.getBinding().thirdCallButton.setOnClickListener(this::onThirdCallClick);
        this.getBinding().fourthCallButton.setOnClickListener(this::onFourthCallClick);
        this.getBinding().fifthCallButton.setOnClickListener(this::onFifthCallClick);
    }

    @Override
    protected void initToolbar() {
        getTitleBar().setBackgroundColor(getThemeColor());
        // Each button gets its own drawable instance built from the same theme color.
        getBinding().ukCallButton.setBackground(DrawableUtils.createBackground(getThemeColor()));
        getBinding().usCallButton.setBackground(DrawableUtils.createBackground(getThemeColor()));
        getBinding().thirdCallButton.setBackground(DrawableUtils.createBackground(getThemeColor()));
        getBinding().fourthCallButton.setBackground(DrawableUtils.createBackground(getThemeColor()));
        getBinding().fifthCallButton.setBackground(DrawableUtils.createBackground(getThemeColor()));
    }

    @Override
    public void initBinding() {
        setBinding(ServiceHotLineBinding.inflate(getLayoutInflater()));
        setContentView(getBinding().getRoot());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_hot_line;
    }

    @Override
    protected void initViews() {
        getTitleBar().setTitle(getContext().getResources().getString(R.string.system_service_line));

        // With the third to fifth numbers set to empty, pressing those buttons passes an empty
        // string to dial.
        getBinding().row1.setVisibility(View.GONE);
        getBinding().row2.setVisibility(View.GONE);
        getBinding().row3.setVisibility(View.GONE);
        getBinding().usNumber.setText("+1(555)010-0100");
        getBinding().ukNumber.setText("+44 7700 900000");
        getBinding().thirdNumber.setText("");
        getBinding().fourthNumber.setText("");
        getBinding().fifthNumber.setText("");
    }

    public void dial(String number) {
        dialNumber(number);
    }

    /**
     * The dial methods all follow one pattern: trim strips only leading and trailing spaces, so
     * text such as "+1(555)010-0100" goes into the URI with its brackets and dashes.
     */
    public void dialUk() {
        selectedNumber = getBinding().ukNumber.getText().toString().trim();
        dial(selectedNumber);
    }

    public void dialFifth() {
        selectedNumber = getBinding().fifthNumber.getText().toString().trim();
        dial(selectedNumber);
    }

    public void dialFourth() {
        selectedNumber = getBinding().fourthNumber.getText().toString().trim();
        dial(selectedNumber);
    }

    public void dialUs() {
        selectedNumber = getBinding().usNumber.getText().toString().trim();
        dial(selectedNumber);
    }

    public void dialThird() {
        selectedNumber = getBinding().thirdNumber.getText().toString().trim();
        dial(selectedNumber);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        handlePermissionResult(requestCode, grantResults);
    }

    /**
     * Only request code 10 is handled; it dials selectedNumber, the last number chosen, and other
     * codes are ignored. grantResults[0] is read, so the array must hold at least one entry for
     * this code.
     */
    private void handlePermissionResult(int requestCode, int[] grantResults) {
        if (requestCode == 10) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                dialNumber(selectedNumber);
            } else {
                dialNumber(selectedNumber);
            }

        }
    }

    /**
     * The click handlers ignore the clicked view and forward to the matching dial method.
     */
    private void onUkCallClick(View view) {
        dialUk();
    }

    private void onUsCallClick(View view) {
        dialUs();
    }

    private void onThirdCallClick(View view) {
        dialThird();
    }

    private void onFourthCallClick(View view) {
        dialFourth();
    }

    private void onFifthCallClick(View view) {
        dialFifth();
    }
}
