/*
 * Exposes the current user's avatar and display name through a read-only content query. query
 * builds a two-column cursor (useravatar, nickname). It adds one row only when a context exists, a
 * current user is set and the user repository reports an owner user; otherwise the cursor comes
 * back empty. Insert, update, delete and getType change nothing.
 */
package com.tormenix.app.main.widget;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.tormenix.app.user.model.UserModel;

import app.AppInitializer;

import repository.UserRepository;

import users.CurrentUserManager;

public class TormenixHealthProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String columns[] = new String[2];
        columns[0] = "useravatar";
        columns[1] = "nickname";
        MatrixCursor matrixCursor= new MatrixCursor(columns);
        Context context=getContext();
        if(context==null){
            return matrixCursor;
        }

        // Sets up app state when no AppInitializer instance exists yet in this process, so
        // CurrentUserManager and UserRepository can be read.
        if (AppInitializer.instance == null) {
            AppInitializer.Companion.init(context);
        }

        UserRepository spHelperDefault = new UserRepository();

        UserModel userModel = CurrentUserManager.INSTANCE.getCurrentUser();
        if (userModel != null) {
            // With no owner user the cursor keeps its columns but has no rows, the same result as
            // having no current user.
            if (!spHelperDefault.hasOwnerUser()) {
                return matrixCursor;
            }
            Object[] rows = new Object[2];
            String userName = userModel.getDisplayName();
            String userAvatar = userModel.avatar;
            rows[0] = userAvatar;
            rows[1] = userName;
            matrixCursor.addRow(rows);
        }

        return matrixCursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
