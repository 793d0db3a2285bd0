/*
 * Backs a list of reimbursement fee items, each row showing a fee name, a standard amount, a count
 * and the resulting total, plus vehicle fields (plate, frame number, last and current odometer
 * readings) when the item is tied to a car. getView recycles rows through a ViewHolder and rebinds
 * them in a fixed order: detach old text watchers, set visibility, tag views with the bean, apply
 * input filters, write values, then attach fresh watchers. The watchers write user input back into
 * the shared AddProjectBean list after a delay; in mileage mode the two odometer watchers write
 * their result into the count field, whose own watcher then recomputes the fee and posts a
 * DayChangeEvent on the default EventBus. A changed plate clears the row's figures and, for
 * car-linked mileage items, asks the server for the frame number and previous readings before the
 * list is redrawn.
 */
package com.obvoto.careasy.reimbursement.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DecimalUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.EditTextLimits;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.R;
import com.obvoto.careasy.reimbursement.config.ApiUrls;
import com.obvoto.careasy.reimbursement.bean.AddProjectBean;
import com.obvoto.careasy.reimbursement.bean.DayChangeEvent;
import com.obvoto.careasy.reimbursement.util.DecimalUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddProjectAdapter extends BaseAdapter {
    /**
     * Kept by reference, not copied, so every edit the watchers make lands in the caller's own
     * list, which getBeans hands back.
     */
    private List<AddProjectBean> beans;
    private LayoutInflater inflater;
    private Context context;
    private View.OnClickListener clickListener;
    /**
     * Each bean edited through a watcher, keyed by its list position; a later edit to the same
     * position replaces the earlier entry.
     */
    private HashMap<Integer, AddProjectBean> changedBeans = new HashMap<>();
    /**
     * Set from outside through setMileageModel; bindValue reads it only to decide whether a
     * non-zero last reading may still be edited.
     */
    private String mileageModel;//仪表模式

    public List<AddProjectBean>  getBeans(){
        return beans;
    }

    /**
     * The context is used to inflate rows, read string resources, show toasts and build the HTTP
     * task in queryCarInfo; the click listener goes onto each row's car area.
     */
    public AddProjectAdapter(Context context, List<AddProjectBean> beans,View.OnClickListener clickListener){
        this.context=context;
        inflater = LayoutInflater.from(context);
        this.beans=beans;
        this.clickListener = clickListener;
    }

    public void setMileageModel(String mileageModel) {
        this.mileageModel = mileageModel;
    }

    @Override
    public int getCount() {
        // Reads the list's current size, so adding or removing beans needs notifyDataSetChanged
        // before the list view matches.
        return beans.size();
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift when beans are inserted or removed.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // A new row is inflated and its views looked up once; a recycled row reuses the ViewHolder
        // kept in its tag and may still show another bean's data, so registDataBind must reset
        // every field.
        if(convertView == null){
            viewHolder = new ViewHolder();
            //添加布局
            convertView= inflater.inflate(R.layout.reimbursement_add_ubsidie_item,parent,false);

            bindViews(convertView,viewHolder);

            //tag
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder)convertView.getTag();
        }

        //绑定数据
        registDataBind(position, viewHolder);
        return convertView;
    }

    /**
     * 绑定数据、重置界面、事件监听、数据变动监听
     * @param position
     * @param viewHolder
     */
    private void registDataBind(int position,ViewHolder viewHolder){

        // Watchers come off first because the setText calls in bindValue would otherwise fire the
        // previous watchers, writing this row's values into whatever bean they were built for; a
        // fired CarNoWatcher would even clear that bean's count, readings and fee.
        detachWatcher(viewHolder);

        // The position comes from the list view at bind time, so it lies within 0 to getCount()-1
        // here.
        AddProjectBean bean = beans.get(position);

        //关联车俩，显示仪表监控各输入框
        updateCarLayout(viewHolder, bean);

        // 更新元素的Tag
        updateTag(viewHolder, bean);

        // setFilters replaces the whole filter array, so running this on every bind does not pile
        // filters up on a recycled row.
        initFilters(viewHolder);

        // 填充数据和暗示
        bindValue(position, viewHolder, bean);

        // 设置输入监听器
        attachWatcher(position, viewHolder);

    }

    private void initFilters(ViewHolder viewHolder) {
        // The same decimal filter arguments go on the count field and both odometer fields.
        viewHolder.carNoEdit.setFilters(EditTextLimits.decimalInputFilter(viewHolder.carNoEdit, 7, 2));
        viewHolder.lastMileEdit.setFilters(EditTextLimits.decimalInputFilter(viewHolder.lastMileEdit, 7, 2));
        viewHolder.thisMileEdit.setFilters(EditTextLimits.decimalInputFilter(viewHolder.thisMileEdit, 7, 2));
    }

    /**
     * 填充数据和提示
     * @param position
     * @param viewHolder
     * @param bean
     */

    private void bindValue(int position,ViewHolder viewHolder, AddProjectBean bean){
        //费用名称
        String title = StringDisplayUtil.nullToEmpty(bean.getFeeItemName());
        // The fee item name is shown both here and in titleView further down.
        viewHolder.feeNameView.setText(title);

        //标准金额
        String item = StringDisplayUtil.nullToEmpty(bean.getFeeItemValue());
        // An empty standard amount shows as blank; any non-empty value must parse as a number, or
        // Double.valueOf throws NumberFormatException and getView fails.
        String value = JsonUtils.isEmpty(item) ? "" : DecimalUtils.formatMoney(Double.valueOf(item));
        // frameNumView, despite its name, displays the formatted standard amount.
        viewHolder.frameNumView.setText(value); //标准金额

        String day = bean.getDay();
        String feeItemValueUnit = bean.getFeeItemValueUnit();
        String mileageCalculateModel = bean.getMileageCalculateModel();
        // A count is treated as set only when it is non-empty and not one of the literal spellings
        // "0", "0.0" or "0.00"; "3" is shown as stored, "0.00" takes the else branch, and "0.000"
        // is not in the list, so it would be shown as typed.
        if (!JsonUtils.isEmpty(day) && !"0".equals(day) && !"0.0".equals(day) && !"0.00".equals(day)) {//补助天数
            viewHolder.carNoEdit.setText(day);
        } else {
            // In mileage mode the count is produced from the readings and the field is disabled,
            // so it shows 0.00 rather than an input hint; otherwise it is cleared and the hint
            // names the fee item's unit.
            if ("YES".equals(mileageCalculateModel)) {
                viewHolder.carNoEdit.setText("0.00");
            } else {
                viewHolder.carNoEdit.setText("");
                String itemStr = context.getResources().getString(R.string.please_input);
                viewHolder.carNoEdit.setHint(itemStr + StringDisplayUtil.nullToEmpty(feeItemValueUnit) + context.getResources().getString(R.string.reimbursement_count));
            }
        }

        // A fee of "12.5" parses above zero and is shown formatted; an empty, zero or negative fee
        // shows 0.00 and re-applies the count hint, and a non-numeric fee would throw
        // NumberFormatException.
        String fee = bean.getFee();
        //计算总额
        if (!JsonUtils.isEmpty(fee) && Double.valueOf(fee) > 0) {//实际金额
            viewHolder.moneyView.setText(DecimalUtils.formatMoney(Double.valueOf(fee)));//补助时总额
        } else {
            viewHolder.moneyView.setText("0.00");
            String itemStr = context.getResources().getString(R.string.please_input);
            viewHolder.carNoEdit.setHint(itemStr+StringDisplayUtil.nullToEmpty(feeItemValueUnit)+
                    context.getResources().getString(R.string.reimbursement_count));
        }
        //车牌号
        String carNo = bean.getCarNo();
        viewHolder.carNumEdit.setText(StringDisplayUtil.nullToEmpty(carNo));
        //车架号
        String carframeNo = bean.getCarframeNo();
        viewHolder.frameNumEdit.setText(StringDisplayUtil.nullToEmpty(carframeNo));

        String feeItemName = bean.getFeeItemName();
        viewHolder.titleView.setText(StringDisplayUtil.nullToEmpty(feeItemName));

        //车辆信息Layout
        viewHolder.carLayout.setTag(position);
        // The car area carries its row position as a tag, so the single shared click listener can
        // tell which bean the tapped row belongs to.
        viewHolder.carLayout.setOnClickListener(clickListener);


        //填写本次公里数时，补助处实时计算
        String thisMileCount = bean.getThisMileCount();
        // An empty current reading clears the field so a recycled row cannot keep another bean's
        // reading; a non-empty one must be numeric.
        if (!JsonUtils.isEmpty(thisMileCount)){
            viewHolder.thisMileEdit.setText(StringDisplayUtil.nullToEmpty(DecimalUtils.formatMoney(Double.valueOf(thisMileCount))));
        }else {
            viewHolder.thisMileEdit.setText("");
        }

        //初始里程输入，补助处实时计算
        String lastMileCount = bean.getLastMileCount();
        String initWatch = bean.getInitWatch();
        // A stored last reading is written either by LastMileWatcher from user input or by
        // queryCarInfo from the server's previous reading.
        if (!JsonUtils.isEmpty(lastMileCount)) {
            //如果上次里程数有值显示上次里程数，仪表模式为YES或里程为0时可编辑

            if (!JsonUtils.isEmpty(lastMileCount)){
                viewHolder.lastMileEdit.setText(StringDisplayUtil.nullToEmpty(DecimalUtils.formatMoney(Double.valueOf(lastMileCount))));
            }else {
                viewHolder.lastMileEdit.setText("");
            }
            // Editing stays allowed in meter mode or when the stored value is a literal zero; for
            // example "0.0" stays editable while "1520" is locked unless mileageModel is "YES".
            if("YES".equals(mileageModel) || "0".equals(lastMileCount) ||
                    "0.0".equals(lastMileCount) || "0.00".equals(lastMileCount)){
                viewHolder.lastMileEdit.setEnabled(true);
            }else {
                viewHolder.lastMileEdit.setEnabled(false);
            }
        } else {
            //如果上次里程数没值显示关联车辆初始里程数，可以编辑
            if (!JsonUtils.isEmpty(initWatch)) {
                viewHolder.lastMileEdit.setText(StringDisplayUtil.nullToEmpty(DecimalUtils.formatMoney(Double.valueOf(initWatch))));
            } else {
                viewHolder.lastMileEdit.setText("");
            }
            viewHolder.lastMileEdit.setEnabled(true);
        }
    }

    /**
     * update car layout
     * @param viewHolder
     * @param bean
     */
    private void updateCarLayout(ViewHolder viewHolder, AddProjectBean bean) {
        String correlationCar = bean.getCorrelationCar();

        // A missing correlation flag is treated as "NO", which hides all car views for the row.
        if (JsonUtils.isEmpty(correlationCar)) {
            correlationCar = "NO";
        }
        if ("YES".equals(correlationCar)) {

            viewHolder.carLayout.setVisibility(View.VISIBLE);
            viewHolder.mileUnitView.setVisibility(View.VISIBLE);
            // The count field gets a 16dp right margin while the unit label is visible and none
            // when the label is hidden.
            setRightMargin(viewHolder.carNoEdit, DensityUtils.dp2px(context, 16.0F));

            String mileageCalculateModel = bean.getMileageCalculateModel();
            if (JsonUtils.isEmpty(mileageCalculateModel)) {
                mileageCalculateModel = "NO";
            }
            // In mileage mode only the odometer watchers fill the count, so direct typing is
            // disabled and the frame-number and reading rows are shown.
            if ("YES".equals(mileageCalculateModel)) {
                setCarSectionVisible(viewHolder, true);

                viewHolder.carNoEdit.setEnabled(false);
            } else {
                setCarSectionVisible(viewHolder, false);

                viewHolder.carNoEdit.setEnabled(true);
            }
        } else {
            // Rows without a car hide the car section with GONE so it takes no space, and
            // re-enable the count field that a recycled mileage row may have left disabled.
            setCarSectionVisible(viewHolder, false);

            viewHolder.carLayout.setVisibility(View.GONE);
            // INVISIBLE hides the unit label but keeps its space in the layout.
            viewHolder.mileUnitView.setVisibility(View.INVISIBLE);
            setRightMargin(viewHolder.carNoEdit, 0);
            viewHolder.carNoEdit.setEnabled(true);
        }
    }




    /**
     * 处理天数输入框
     * 填写补助天数实时计算总额
     */
    public class DayWatcher implements TextWatcher{
        private int position = -1;
        private List<AddProjectBean> beans;
        private Map<Integer, AddProjectBean> changedBeans;
        private ViewHolder holder;

        public DayWatcher(int position, List<AddProjectBean> beans, Map<Integer, AddProjectBean> changedBeans,ViewHolder holder){
            this.position = position;
            this.beans = beans;
            this.changedBeans = changedBeans;
            this.holder = holder;
        }

        public void setPosition(int position){
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            //do nothing
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            //do nothing
        }

        @Override
        public void afterTextChanged(final Editable editable) {
            // Each text change posts its own runnable 800ms ahead and none is cancelled, so a
            // burst of typing runs the body once per change; every run reads the live Editable and
            // therefore sees the text present when it runs.
            holder.moneyView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Guards against the list having shrunk during the delay.
                    if(position >= beans.size()){
                        return;
                    }
                    AddProjectBean bean = beans.get(position);
                    bean.setDay(editable.toString());
                    String feeItemValue = bean.getFeeItemValue();
                    Editable text = editable;
                    String day = String.valueOf(text);
                    // An empty count is multiplied as "0", while the bean's day keeps the empty
                    // string stored just above.
                    if (JsonUtils.isEmpty(day)) {
                        day = "0";
                    }
                    // The fee is taken from DecimalUtil.multiply4 on the standard amount and the
                    // count, both passed as strings.
                    String fee = DecimalUtil.multiply4(feeItemValue, day);
                    bean.setFee(fee);
                    changedBeans.put(position,bean);
                    //计算总额
                    AddProjectBean tag = (AddProjectBean)holder.moneyView.getTag();
                    String bfee = tag.getFee();
                    if (!JsonUtils.isEmpty(bfee) && Double.valueOf(bfee) > 0) {
                        holder.moneyView.setText(DecimalUtils.formatMoney(Double.valueOf(bfee)));//补助时总额
                    } else {
                        holder.moneyView.setText("0.00");
                        String bfeeItemValueUnit = tag.getFeeItemValueUnit();
                        String itemStr = context.getResources().getString(R.string.please_input);
                        holder.carNoEdit.setHint(itemStr+StringDisplayUtil.nullToEmpty(bfeeItemValueUnit)+
                                context.getResources().getString(R.string.reimbursement_count));
                    }
                    // Posted after every count change, with an event built from no arguments, so a
                    // subscriber can recompute whatever depends on the fees.
                    EventBus.getDefault().post(new DayChangeEvent());
                }
            }, 800);//延迟计算
        }
    }


    /**
     * 处理车牌输入框
     * C----车牌号变动事件
     */
    public class CarNoWatcher implements TextWatcher{
        private int position = -1;
        private List<AddProjectBean> beans;
        private Map<Integer, AddProjectBean> changedBeans;
        private ViewHolder holder;

        public CarNoWatcher(int position, List<AddProjectBean> beans, Map<Integer, AddProjectBean> changedBeans,ViewHolder holder){
            this.position = position;
            this.beans = beans;
            this.changedBeans = changedBeans;
            this.holder = holder;
        }

        public void setPosition(int position){
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            //do nothing
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            //do nothing
        }

        @Override
        public void afterTextChanged(final Editable editable) {
            // Delayed 800ms like the count watcher, so the reset and any server lookup happen
            // after typing pauses, once per queued change.
            holder.carIcon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(position >= beans.size()){
                        return;
                    }
                    AddProjectBean bean = beans.get(position);
                    bean.setCarNo(editable.toString());
                    //修改车牌全部清空保存的数值
                    bean.setDay("0.00");
                    bean.setLastMileCount("");
                    bean.setThisMileCount("");
                    bean.setFee("0.00");

                    EventBus.getDefault().post(new DayChangeEvent());

                    changedBeans.put(position,bean);
                    //如果关联车辆且为仪表计算模式，查询车辆信息
                    String correlationCar = bean.getCorrelationCar();
                    String mileageCalculateModel = bean.getMileageCalculateModel();
                    // Only car-linked mileage items need the frame number and previous reading;
                    // queryCarInfo redraws the list itself when it finishes, so
                    // notifyDataSetChanged is called here only on the other path.
                    if("YES".equals(correlationCar) && "YES".equals(mileageCalculateModel)){
                        queryCarInfo(bean);
                    }else {
                        // Redrawing does not loop back into this watcher because registDataBind
                        // detaches it before setting the plate text.
                        notifyDataSetChanged();
                    }
                }
            }, 800);//延迟计算
        }
    }

    /**
     * 处理车架号输入框
     */
    public class FrameNoWatcher implements TextWatcher{
        private int position = -1;
        private List<AddProjectBean> beans;
        private Map<Integer, AddProjectBean> changedBeans;
        private ViewHolder holder;

        public FrameNoWatcher(int position, List<AddProjectBean> beans, Map<Integer, AddProjectBean> changedBeans,ViewHolder holder){
            this.position = position;
            this.beans = beans;
            this.changedBeans = changedBeans;
            this.holder = holder;
        }

        public void setPosition(int position){
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            //do nothing
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            //do nothing
        }

        @Override
        public void afterTextChanged(final Editable editable) {
            // A zero delay still defers the write to a later message on the UI thread instead of
            // running it inside the text-change callback.
            holder.frameNumLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(position >= beans.size()){
                        return;
                    }
                    AddProjectBean bean = beans.get(position);
                    bean.setCarframeNo(editable.toString());
                    changedBeans.put(position,bean);
                }
            }, 0);
        }
    }

    /**
     * 处理上次仪表盘里程输入框
     */
    public class LastMileWatcher implements TextWatcher{
        private int position = -1;
        private List<AddProjectBean> beans;
        private Map<Integer, AddProjectBean> changedBeans;
        private ViewHolder holder;

        public LastMileWatcher(int position, List<AddProjectBean> beans, Map<Integer, AddProjectBean> changedBeans,ViewHolder holder){
            this.position = position;
            this.beans = beans;
            this.changedBeans = changedBeans;
            this.holder = holder;
        }

        public void setPosition(int position){
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            //do nothing
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            //do nothing
        }

        @Override
        public void afterTextChanged(final Editable editable) {
            holder.lastMileLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(position >= beans.size()){
                        return;
                    }
                    AddProjectBean bean = beans.get(position);
                    bean.setLastMileCount(editable.toString());
                    changedBeans.put(position,bean);
                    // The reading is always stored, but the count field is touched only if this
                    // holder still shows the same bean; the identity check against the layout's
                    // tag stops a rebound row from receiving another bean's result.
                    if (holder.lastMileLayout.getTag() != bean) {
                        return;
                    }
                    //采用逻辑：本次里程数始终尝试去计算
                    String lastMileCount = editable.toString();
                    // The other reading is taken from the field on screen, not from the bean.
                    String thisNum = holder.thisMileEdit.getText().toString().trim();
                    if (!JsonUtils.isEmpty(lastMileCount) && !JsonUtils.isEmpty(thisNum)) {
                        // DecimalUtil.subtract2 gets the current reading first and the last
                        // reading second; a result above zero is formatted into the count field,
                        // whose DayWatcher then recomputes the fee.
                        String fee = DecimalUtil.subtract2(thisNum, lastMileCount);
                        if(Double.valueOf(fee) > 0){
                            holder.carNoEdit.setText(DecimalUtils.formatMoney(Double.valueOf(fee)));
                        }else {
                            // A result of zero or less shows a toast and sets the count to 0.00,
                            // which makes DayWatcher recompute the fee from a 0.00 count.
                            CommonUtils.showToast(context,context.getResources().getString(R.string.reimbursement_input_large_this));
                            holder.carNoEdit.setText("0.00");
                        }
                    } else {
                        // With either reading missing the count is reset to 0.00.
                        holder.carNoEdit.setText("0.00");
                    }
                }
            }, 800);//延迟计算
        }
    }

    /**
     * 处理本次仪表盘里程输入框
     */
    public class ThisMileWatcher implements TextWatcher{
        private int position = -1;
        private List<AddProjectBean> beans;
        private Map<Integer, AddProjectBean> changedBeans;
        private ViewHolder holder;

        public ThisMileWatcher(int position, List<AddProjectBean> beans, Map<Integer, AddProjectBean> changedBeans,ViewHolder holder){
            this.position = position;
            this.beans = beans;
            this.changedBeans = changedBeans;
            this.holder = holder;
        }

        public void setPosition(int position){
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            //do nothing
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            //do nothing
        }

        @Override
        public void afterTextChanged(final Editable editable) {
            holder.thisMileLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(position >= beans.size()){
                        return;
                    }
                    AddProjectBean bean = beans.get(position);
                    bean.setThisMileCount(editable.toString());
                    changedBeans.put(position,bean);
                    // Same identity check as in LastMileWatcher, so only the holder still showing
                    // this bean gets the recomputed count.
                    if (holder.thisMileLayout.getTag() != bean) {
                        return;
                    }
                    //本次里程数始终尝试去计算
                    String thisNum = editable.toString();
                    String lastMileCount = holder.lastMileEdit.getText().toString().trim();
                    if (!JsonUtils.isEmpty(lastMileCount) && !JsonUtils.isEmpty(thisNum)) {
                        // Same argument order as in LastMileWatcher, current reading first.
                        String fee = DecimalUtil.subtract2(thisNum, lastMileCount);
                        if(Double.valueOf(fee) > 0){
                            holder.carNoEdit.setText(DecimalUtils.formatMoney(Double.valueOf(fee)));
                        }else {
                            CommonUtils.showToast(context,context.getResources().getString(R.string.reimbursement_input_large_this));
                            holder.carNoEdit.setText("0.00");
                        }
                    } else {
                        holder.carNoEdit.setText("0.00");
                    }
                }
            }, 800);//延迟计算
        }
    }

    /**
     * 设置数据监听
     * @param position
     * @param viewHolder
     */
    private void attachWatcher(int position,ViewHolder viewHolder){

        //补助
        DayWatcher dayWatcher = new DayWatcher(position, beans, changedBeans, viewHolder);
        // Each watcher is also kept as its field's tag, which is how detachWatcher finds it on the
        // next bind; those tags must hold only TextWatchers because detachWatcher casts them.
        dayWatcher.setPosition(position);
        viewHolder.carNoEdit.addTextChangedListener(dayWatcher);
        viewHolder.carNoEdit.setTag(dayWatcher);

        //车牌号修改
        CarNoWatcher carNoWatcher = new CarNoWatcher(position, beans, changedBeans, viewHolder);
        carNoWatcher.setPosition(position);
        viewHolder.carNumEdit.addTextChangedListener(carNoWatcher);
        viewHolder.carNumEdit.setTag(carNoWatcher);

        //车架号修改
        FrameNoWatcher frameNoWatcher = new FrameNoWatcher(position, beans, changedBeans, viewHolder);
        frameNoWatcher.setPosition(position);
        viewHolder.frameNumEdit.addTextChangedListener(frameNoWatcher);
        viewHolder.frameNumEdit.setTag(frameNoWatcher);

        //上次仪表公里数修改
        LastMileWatcher lastMileWatcher = new LastMileWatcher(position, beans, changedBeans, viewHolder);
        lastMileWatcher.setPosition(position);
        viewHolder.lastMileEdit.addTextChangedListener(lastMileWatcher);
        viewHolder.lastMileEdit.setTag(lastMileWatcher);

        //本次仪表公里数修改
        ThisMileWatcher thisMileWatcher = new ThisMileWatcher(position, beans, changedBeans, viewHolder);
        thisMileWatcher.setPosition(position);
        viewHolder.thisMileEdit.addTextChangedListener(thisMileWatcher);
        viewHolder.thisMileEdit.setTag(thisMileWatcher);

    }

    /**
     * 解除数据监听
     * @param viewHolder
     */
    private void detachWatcher(ViewHolder viewHolder){
        // On a freshly inflated row the tags are still null, so nothing is removed.
        if(viewHolder.carNoEdit.getTag() != null){
            TextWatcher oldWatcher = (TextWatcher)viewHolder.carNoEdit.getTag();
            viewHolder.carNoEdit.removeTextChangedListener(oldWatcher);
        }
        if(viewHolder.carNumEdit.getTag() != null){
            TextWatcher oldWatcher = (TextWatcher)viewHolder.carNumEdit.getTag();
            viewHolder.carNumEdit.removeTextChangedListener(oldWatcher);
        }
        if(viewHolder.frameNumEdit.getTag() != null){
            TextWatcher oldWatcher = (TextWatcher)viewHolder.frameNumEdit.getTag();
            viewHolder.frameNumEdit.removeTextChangedListener(oldWatcher);
        }
        if(viewHolder.lastMileEdit.getTag() != null){
            TextWatcher oldWatcher = (TextWatcher)viewHolder.lastMileEdit.getTag();
            viewHolder.lastMileEdit.removeTextChangedListener(oldWatcher);
        }
        if(viewHolder.thisMileEdit.getTag() != null){
            TextWatcher oldWatcher = (TextWatcher)viewHolder.thisMileEdit.getTag();
            viewHolder.thisMileEdit.removeTextChangedListener(oldWatcher);
        }
    }

    /**
     * 更新元素的Tag
     * @param viewHolder
     * @param bean
     */
    private void updateTag(ViewHolder viewHolder, AddProjectBean bean){
        // moneyView's tag supplies the bean whose fee DayWatcher displays, and the mileage
        // layouts' tags back the identity checks in the odometer watchers.
        viewHolder.moneyView.setTag(bean);
        viewHolder.carIcon.setTag(bean);
        viewHolder.frameNumLayout.setTag(bean);
        viewHolder.lastMileLayout.setTag(bean);
        viewHolder.thisMileLayout.setTag(bean);
    }

    /**
     * Views of one row, looked up once in bindViews and reused for whichever bean the row is later
     * bound to.
     */
    private static final class ViewHolder {
        TextView feeNameView;
        ContainsEmojiEditText carNoEdit;
        TextView frameNumView;
        TextView moneyView;
        RelativeLayout carLayout;
        ContainsEmojiEditText carNumEdit;
        ImageView carIcon;
        RelativeLayout titleLayout;
        RelativeLayout frameNumLayout;
        ContainsEmojiEditText frameNumEdit;
        RelativeLayout lastMileLayout;
        ContainsEmojiEditText lastMileEdit;
        RelativeLayout thisMileLayout;
        ContainsEmojiEditText thisMileEdit;
        TextView mileUnitView;
        TextView titleView;
    }

    /**
     * Every id must exist in the row layout; a missing one leaves a null field and the first bind
     * would throw.
     */
    private void bindViews(View convertView,ViewHolder viewHolder){
        viewHolder.feeNameView = (TextView)convertView.findViewById(R.id.tv_fee_name);
        viewHolder.carNoEdit=(ContainsEmojiEditText) convertView.findViewById(R.id.tv_select_car_no);
        viewHolder.frameNumView = (TextView) convertView.findViewById(R.id.ed_frame_num);
        viewHolder.moneyView =(TextView) convertView.findViewById(R.id.tv_money);
        viewHolder.carLayout = (RelativeLayout)convertView.findViewById(R.id.rl_car);
        viewHolder.carNumEdit = (ContainsEmojiEditText)convertView.findViewById(R.id.tv_car_num);
        viewHolder.carIcon = (ImageView)convertView.findViewById(R.id.iv_car);
        viewHolder.titleLayout = (RelativeLayout)convertView.findViewById(R.id.rl_title);
        viewHolder.frameNumLayout = (RelativeLayout)convertView.findViewById(R.id.rl_car_frame_num);
        viewHolder.frameNumEdit = (ContainsEmojiEditText)convertView.findViewById(R.id.ed_car_frame_num);
        viewHolder.lastMileLayout= (RelativeLayout)convertView.findViewById(R.id.rl_last_car_mile);
        viewHolder.lastMileEdit = (ContainsEmojiEditText)convertView.findViewById(R.id.tv_last_car_mile);
        viewHolder.thisMileLayout = (RelativeLayout)convertView.findViewById(R.id.rl_this_car_mile);
        viewHolder.thisMileEdit = (ContainsEmojiEditText)convertView.findViewById(R.id.tv_this_car_mile);
        viewHolder.mileUnitView = (TextView)convertView.findViewById(R.id.tv_mile_km);
        viewHolder.titleView = (TextView)convertView.findViewById(R.id.tv_title_name);
    }

    private void setCarSectionVisible(ViewHolder viewHolder, boolean visible) {
        // The title row is shown or hidden together with the frame-number and both odometer rows.
        viewHolder.titleLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        viewHolder.frameNumLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        viewHolder.thisMileLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        viewHolder.lastMileLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 按照用户填写的车牌号查询车辆的车架号和初始/上次仪表里程
     * @param bean
     */
    public void queryCarInfo(final AddProjectBean bean) {
        // An empty plate skips the request and only redraws, which shows the cleared figures
        // CarNoWatcher just set.
        if (JsonUtils.isEmpty(bean.getCarNo())) {
            notifyDataSetChanged();
            return;
        }

        SharedPreferences sp = CommonUtils.getSharedPreferences(context, "user_info_car");
        // organid falls back to an empty string when the preferences file holds no value.
        String organid = sp.getString("organid", "");

        HttpRequestTask2 task = new HttpRequestTask2(context, null);
        Map<String, String> param = new HashMap<String, String>(3);
        param.put("carNo", bean.getCarNo());
        param.put("organId",organid);
        // deploySign carries the current organ id or user id depending on the deploy mode, or is
        // filled by CommonUtils.putDeploySign when no mode is set.
        if (CommonUtils.isDeployModeSet()){
            if(CommonUtils.isOrganDeploy()){
                param.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentOrganId);
            }else {
                param.put("deploySign", com.obvoto.careasy.baselib.config.ApiUrls.currentUserId);
            }
        }else {
            CommonUtils.putDeploySign(param,"deploySign");
        }

        task.setRequestType(2);
        // Every path through this callback, including a failed result and a caught exception, ends
        // in notifyDataSetChanged, so the list is redrawn whether or not the lookup succeeds.
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResponse(Map<String, Object> response, Map<String, String> errors) {

                try {
                    String result = (String) response.get("result");
                    // Any result other than "success", including a missing one, leaves the bean as
                    // CarNoWatcher reset it.
                    if (!"success".equals(result)) {
                        AddProjectAdapter.this.notifyDataSetChanged();
                        return;
                    }

                    Object obj = response.get("model");
                    // The model is turned into text and parsed again as JSON; a missing model
                    // throws inside the try and is handled by the catch.
                    Map<String, Object> model = JsonUtils.parseJsonToMap(obj.toString());

                    //车架号
                    String vin = (String) model.get("vin");
                    bean.setCarframeNo(StringDisplayUtil.nullToEmpty(vin));

                    //关联车辆初始里程数
                    String initWatch = (String) model.get("initWatch");
                    bean.setInitWatch(StringDisplayUtil.nullToEmpty(initWatch));

                    //上次仪表里程数
                    String carMileDTO = (String) model.get("carMileDTO");
                    // carMileDTO arrives as a nested JSON string whose mile field becomes the last
                    // reading; an absent DTO or mile clears it, so bindValue falls back to showing
                    // initWatch.
                    if (!JsonUtils.isEmpty(carMileDTO)) {
                        Map<String, Object> maps = JsonUtils.parseJsonToMap(carMileDTO);
                        String ming = (String) maps.get("mile");
                        if (!JsonUtils.isEmpty(ming)) {
                            bean.setLastMileCount(ming);
                        } else {
                            bean.setLastMileCount("");
                        }
                    } else {
                        bean.setLastMileCount("");
                    }
                    AddProjectAdapter.this.notifyDataSetChanged();
                } catch (Exception e) {
                    // A cast or parse failure keeps whichever fields were already set on the bean
                    // before the error and still redraws.
                    e.printStackTrace();
                    AddProjectAdapter.this.notifyDataSetChanged();
                }
            }
        });
        // The bean passed in is updated in place by the callback, so the redraw picks up the new
        // values from the shared list.
        task.execute(ApiUrls.findVinAndPreReimburseWatchUrl, param);
    }


    private void setRightMargin(TextView textView, int margin) {
        // Assumes the view sits in a RelativeLayout; the left, top and bottom margins are
        // overwritten with 0.
        RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        l.setMargins(0, 0, margin, 0);
        textView.setLayoutParams(l);
    }
}
