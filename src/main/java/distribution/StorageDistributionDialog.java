/*
 * Lets the user hand out stored scale measurements to users: a list of measurements with a
 * select-all row sits beside a list of users, and tapping a user turns each checked measurement
 * into a MeasuredDataModel for that user. Converted records leave the pending list and build up in
 * measuredDataModels, which dismiss passes to the DataListener in one batch. The Builder must copy
 * the list, users, listener and precision flag onto the dialog before setupData runs, because
 * setupData and both adapters read them. Selection state lives in DataListAdapter and is keyed by
 * index into scaleDataList, so it is rebuilt whenever that list shrinks.
 */
package distribution;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravanex.scale.model.TalriMexData;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.tormenix.app.R;
import com.tormenix.app.measure.model.TorraVelDeviceModel;
import com.tormenix.app.measure.model.MeasuredDataModel;
import com.tormenix.app.user.model.UserModel;

import java.util.ArrayList;
import java.util.List;

import adapter.BaseListAdapter;

import listener.OnItemClickListener;

import dateutil.DateUtils;

import unit.UnitTextLocalizer;

import settings.UnitSettings;

import device.DeviceRepository;

import measure.MeasureMethodResolver;

import bodydata.EightElectrodeCalculator;

import toast.ToastUtils;

import dialog.CommonDialog;
import dialog.BaseDialog;

import logging.AppLog;

import weight.WeightConverter;
import weight.WeightFormatter;

public class StorageDistributionDialog extends BaseDialog
{

    RecyclerView usersList;
    RecyclerView dataList;
    DataListAdapter dataAdapter;
    List<UserModel> users;
    /**
     * Pending measurements, holding the same list object the Builder received, so removals here
     * also change the caller's list.
     */
    ArrayList<ScaleMeasuredBean> scaleDataList;
    TextView storageDistributionText;
    DeviceRepository deviceHelper = new DeviceRepository();
    DataListener dataListener;
    /**
     * Records built so far across all user taps; created in setupData and delivered by dismiss.
     */
    List<MeasuredDataModel> measuredDataModels;
    /**
     * When true, the display sets bit 1 on each record's precision value and models are built with
     * high precision.
     */
    boolean highPrecision;

    /**
     * Relies on initViews having already run during super(context), since initViews is where
     * dataList and usersList are assigned.
     */
    public StorageDistributionDialog(Context context)
    {
        super(context);
        dataList.setLayoutManager(new LinearLayoutManager(this.getContext()));
        usersList.setLayoutManager(new LinearLayoutManager(this.getContext()));
    }

    @Override
    public void dismiss()
    {
        super.dismiss();
        // Runs on every dismissal, whether the last record was handed out or the dialog was closed
        // early, so the listener may get a partial or empty list.
        if (dataListener != null)
        {
            AppLog.d("StorageDataDispatchDialog", "measuredDataModels.size:" + measuredDataModels.size());
            dataListener.onDataSelected(measuredDataModels);
        }
    }

    @Override
    protected void inflateContent(FrameLayout l)
    {
        LayoutInflater.from(this.getContext()).inflate(R.layout.storage_data_distribution_dialog, l, true);
    }

    @Override
    public void initViews()
    {
        super.initViews();
        storageDistributionText = (TextView)findViewById(R.id.storageDisTv);
        dataList = (RecyclerView)findViewById(R.id.datasLv);
        usersList = (RecyclerView)findViewById(R.id.usersLv);
    }

    /**
     * Must run after scaleDataList, users, dataListener and highPrecision are set; it sizes the
     * result list to the pending count and wires both adapters.
     */
    public void setupData()
    {
        measuredDataModels = new ArrayList(scaleDataList.size());
        dataAdapter = new DataListAdapter();
        dataList.setAdapter(dataAdapter);
        BaseListAdapter userListAdapter = new UserListAdapter();
        userListAdapter.setData(users);
        userListAdapter.setOnItemClickListener(
                new OnItemClickListener<UserModel>() {

                    @Override
                    public void onItemClick(int posistion, UserModel model)
                    {
                        // Without a listener a tap on a user does nothing, not even the
                        // empty-selection toast.
                        if (dataListener != null)
                        {
                            List<ScaleMeasuredBean> selectedItems = dataAdapter.getSelectedItems();
                            if (selectedItems == null || selectedItems.isEmpty())
                            {
                                ToastUtils.show(getContext(),
                                        getContext().getResources().getString(R.string.chooseDatedistribution_selectData));
                                return;
                            }
                            // Each checked record gets this user and a method resolved from the
                            // device found by the record's MAC before it is converted.
                            for (ScaleMeasuredBean bean : selectedItems)
                            {
                                TalriMexData talriMexData = bean.quatazaOfitindex0Oo0();
                                String mac = talriMexData.getMac();
                                TorraVelDeviceModel deviceModel = deviceHelper.getDeviceByMac(mac);
                                boolean vaEight = deviceModel.deviceInfo.isVAEight();
                                int method = MeasureMethodResolver.INSTANCE.resolveMethod(deviceModel, model);
                                talriMexData.setMethod(method);
                                bean.quatazaTelrovia0(model.toScaleUser());
                                // For devices whose info reports isVAEight, eight-electrode values
                                // are computed in place and the method resolved above is
                                // overwritten with 7; other records are replaced by a derived
                                // bean, which may be null.
                                if(vaEight) {
                                    EightElectrodeCalculator.calculate(bean, true, bean.quatazaSolvirixOo().quatazaOOO00());
                                    bean.quatazaOfitindex0Oo0().setMethod(7);
                                } else {
                                    bean = bean.quatazaOfitindex00oO();
                                }
                                // A null derived bean is skipped, so fewer models than selected
                                // records can be added.
                                if(bean != null)
                                {
                                    MeasuredDataModel measuredDataModel = new MeasuredDataModel();
                                    measuredDataModel.buildMeasuredData(bean, model, null, highPrecision);
                                    measuredDataModels.add(measuredDataModel);
                                }
                            }
                            // Removing the assigned records shifts the indexes of those left,
                            // which is why the index-keyed selection is rebuilt below rather than
                            // kept.
                            scaleDataList.removeAll(selectedItems);
                            if (scaleDataList.size() == 0)
                            {
                                // Once nothing is pending the dialog closes, and dismiss passes
                                // the built models to the listener.
                                dismiss();
                            }
                            else
                            {
                                dataAdapter.initSelection();
                                dataAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
        usersList.setAdapter(userListAdapter);
    }

    /**
     * Shows each user's avatar and display name; clicks go to the listener set in setupData.
     */
    class UserListAdapter extends BaseListAdapter<UserModel, UserListAdapter.UserViewHolder>
    {

        @Override
        protected int getItemLayoutId()
        {
            return R.layout.storage_data_distribution_user_item;
        }

        @Override
        protected void onBindItem(UserViewHolder holder, UserModel itemData)
        {
            itemData.loadAvatar(holder.headIcon);
            holder.nameText.setText(itemData.getDisplayName());
        }

        @Override
        protected UserViewHolder onCreateItemHolder(View itemView)
        {
            return new UserViewHolder(itemView);
        }

        class UserViewHolder extends BaseListAdapter.Holder
        {
            ImageView headIcon;
            TextView nameText;

            public UserViewHolder(View itemView)
            {
                super(itemView);
                bindViews(itemView);
            }

            private void bindViews(View itemView)
            {
                headIcon = (ImageView)itemView.findViewById(R.id.userHeadIv);
                nameText = (TextView)itemView.findViewById(R.id.userNameTv);
            }
        }
    }

    public interface DataListener
    {
        void onDataSelected(List<MeasuredDataModel> dataModels);
    }

    /**
     * Row 0 is a select-all toggle and row n shows scaleDataList element n - 1; with three pending
     * records there are four rows, and tapping row 2 flips selectedMap key 1.
     */
    class DataListAdapter extends RecyclerView.Adapter<DataListAdapter.DataViewHolder>
            implements
                    View.OnClickListener
    {
        /**
         * Tracks whether every pending record is checked and drives the select-all icon.
         */
        boolean allSelected = false;
        /**
         * Keys are indexes into scaleDataList, not adapter positions.
         */
        SparseBooleanArray selectedMap = new SparseBooleanArray();

        DataListAdapter()
        {
            initSelection();
        }

        @Override
        public DataViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            int layoutId = viewType == 0 ? R.layout.storage_data_select_choose_all
                    : R.layout.storage_data_destribution_data_item;
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutId,
                    parent, false);
            // One adapter-wide click handler serves all rows and reads the position from the tag
            // set at bind time.
            view.setOnClickListener(this);
            return new DataViewHolder(view);
        }

        @Override
        public void onBindViewHolder(DataViewHolder holder, int i)
        {
            // Stores the adapter position that onClick reads back.
            holder.itemView.setTag(i);
            // position 0 is the select-all row, data items follow it
            if (i == 0)
            {
                holder.checkIcon.setImageResource(allSelected
                        ? R.drawable.choose_blue_background
                        : R.drawable.common_icon_checkbox_none);
            }
            else
            {
                ScaleMeasuredBean itemData = scaleDataList.get(i - 1);
                TalriMexData talriMexData = itemData.quatazaOfitindex0Oo0();
                int lbPrecision = talriMexData.getLbPrecision();
                if(highPrecision) {
                    // Adds bit 1 to the record's own precision flags, so a stored value of 1
                    // becomes 3; the result is the converter's first argument.
                    lbPrecision |= (1 << 1);
                }
                int method = lbPrecision;
                // Converts the stored weight into the configured unit, formats it, then localizes
                // the unit text.
                String weightText = WeightFormatter.format(WeightConverter.INSTANCE.convert(method, (float)talriMexData.getWeight(), UnitSettings.getWeightUnit()));
                weightText = UnitTextLocalizer.localize(weightText, getContext());
                holder.weightText.setText(weightText);
                holder.timeText.setText(DateUtils.format(talriMexData.getMeasureTime(),"MM-dd HH:mm"));
                holder.checkIcon.setImageResource(selectedMap.get(i - 1)
                        ? R.drawable.choose_blue_background
                        : R.drawable.common_icon_checkbox_none);
            }
        }

        @Override
        public int getItemViewType(int position)
        {
            return position == 0 ? 0 : 1;
        }

        @Override
        public int getItemCount()
        {
            return scaleDataList.size() + 1;
        }

        /**
         * Returns checked records in list order; an empty result means nothing is checked.
         */
        public List<ScaleMeasuredBean> getSelectedItems()
        {
            List<ScaleMeasuredBean> sendItems = new ArrayList();
            for (int i = 0; i < scaleDataList.size(); i++)
            {
                if (selectedMap.get(i))
                {
                    sendItems.add(scaleDataList.get(i));
                }
            }
            return sendItems;
        }

        /**
         * A single pending record starts checked (size 1 gives allSelected true and key 0 true);
         * with more records every entry starts unchecked.
         */
        public void initSelection()
        {
            selectedMap.clear();
            allSelected = scaleDataList.size() == 1;
            for (int i = 0; i < scaleDataList.size(); i++)
            {
                selectedMap.put(i, allSelected);
            }
        }

        @Override
        public void onClick(View v)
        {
            // The tag holds the adapter position, so 0 means the select-all row.
            int pos = (int)v.getTag();
            if (pos == 0)
            {
                // Applies the new select-all state to every record, so tapping it while on
                // unchecks them all.
                allSelected = !allSelected;
                for (int index = 0; index < scaleDataList.size(); index++)
                {
                    selectedMap.put(index, allSelected);
                }
            }
            else
            {
                boolean isChoose = selectedMap.get(pos - 1);
                selectedMap.put(pos - 1, !isChoose);
                // Checking the last unchecked record turns the select-all row on again, and
                // unchecking any record turns it off.
                allSelected = isAllSelected();
            }
            // Refreshes all rows because the select-all icon may change with any single toggle.
            notifyDataSetChanged();
        }

        /**
         * Returns true for an empty list, since the loop then finds no unchecked entry.
         */
        public boolean isAllSelected()
        {
            for (int i = 0; i < scaleDataList.size(); i++)
            {
                if (!selectedMap.get(i))
                {
                    return false;
                }
            }
            return true;
        }

        class DataViewHolder extends RecyclerView.ViewHolder
        {
            ImageView checkIcon;
            TextView timeText;
            TextView weightText;

            public DataViewHolder(View itemView)
            {
                super(itemView);
                checkIcon = (ImageView)itemView.findViewById(R.id.chooseDataIv);
                weightText = (TextView)itemView.findViewById(R.id.dataWeightTv);
                timeText = (TextView)itemView.findViewById(R.id.dataTimeTv);
            }
        }
    }

    /**
     * Gathers the dialog's inputs and hands them over in build.
     */
    public static class Builder extends CommonDialog.BaseBuilder<StorageDistributionDialog>
    {

        ArrayList<ScaleMeasuredBean> scaleDataList;
        List<UserModel> users;
        DataListener dataListener;
        boolean highPrecision;

        public Builder setHighPrecision(boolean highPrecision) {
            this.highPrecision = highPrecision;
            return this;
        }

        public Builder setDataListener(DataListener dataListener)
        {
            this.dataListener = dataListener;
            return this;
        }

        public Builder setScaleDataList(
                ArrayList<ScaleMeasuredBean> scaleDataList)
        {
            this.scaleDataList = scaleDataList;
            return this;
        }

        public Builder setUsers(List<UserModel> users)
        {
            this.users = users;
            return this;
        }

        @Override
        public StorageDistributionDialog build()
        {
            // Sets a single menu item for the base builder before the dialog is created and the
            // common builder settings are applied.
            items = new String[] {
                    context.getResources()
                            .getString(R.string.delete_data_and_exit)};
            initItems();
            StorageDistributionDialog dialog = new StorageDistributionDialog(context);
            apply(dialog);
            // Fields are assigned only after construction, so setupData must come last; the list
            // is passed by reference, not copied.
            dialog.scaleDataList = scaleDataList;
            dialog.users = users;
            dialog.dataListener = dataListener;
            dialog.highPrecision = highPrecision;
            dialog.setupData();
            return dialog;
        }

    }
}
