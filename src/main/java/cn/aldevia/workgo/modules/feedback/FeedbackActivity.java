/*
 * Collects a feedback comment, a phone number and up to four pictures, and leaves submitting and
 * choosing pictures to FeedbackActivityPresenter. Tapping one of the four add-picture slots
 * records its number and asks the presenter to show the picture-source dialog, while setAddPic,
 * the view callback, adds a chosen picture. Pictures are held in two position-aligned lists:
 * mBitmapList feeds the grid and mPath holds file paths. A placeholder tile stays at the end of
 * the grid until four pictures are chosen. Saved state, permission results and activity results
 * are all forwarded to the presenter.
 */
package cn.aldevia.workgo.modules.feedback;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.aldevia.workgo.R;
import cn.aldevia.workgo.base.activity.AbsBaseActivity;
import cn.aldevia.workgo.common.utils.IntentUtil;
import cn.aldevia.workgo.common.utils.LogUtil;
import cn.aldevia.workgo.common.utils.StatusBarUtil;
import cn.aldevia.workgo.common.widget.BackTitleBar;
import cn.aldevia.workgo.common.widget.OnekeyEditTextView;
import cn.aldevia.workgo.modules.home.AppBarStateChangeListener;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends AbsBaseActivity<FeedbackActivityPresenter> implements FeedbackActivityContract.View {

    @BindView(R.id.btn_commit)
    Button mBtnCommit;
    /**
     * Number, 1 to 4, of the add-picture slot tapped last, read back through getCurrentIndex; it
     * starts at 1.
     */
    private int currentIndex = 1;

    public static void open(Context context) {
        IntentUtil.startActivity(context, FeedbackActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected boolean isDarkMode() {
        return false;
    }

    @Nullable
    @Override
    protected FeedbackActivityPresenter createPresenter() {
        return new FeedbackActivityPresenter(this);
    }

    public String getFeedBackPhone() {
        return etFeedBackPhone.getEtContent().getText().toString();
    }

    public String getFeedBackComment() {
        return etFeedBackComment.getText().toString();
    }

    @OnClick({R.id.iv_add_pic1, R.id.iv_add_pic2, R.id.iv_add_pic3, R.id.iv_add_pic4, R.id.btn_commit})
    public void click(View v) {

        // Each add-picture slot stores its number before opening the dialog, so that number can be
        // read through getCurrentIndex while the dialog is open.
        switch (v.getId()) {
            case R.id.iv_add_pic1:
                currentIndex = 1;
                presenter.showSelectPicTypeDialog();
                break;
            case R.id.iv_add_pic2:
                currentIndex = 2;
                presenter.showSelectPicTypeDialog();
                break;
            case R.id.iv_add_pic3:
                currentIndex = 3;
                presenter.showSelectPicTypeDialog();
                break;
            case R.id.iv_add_pic4:
                currentIndex = 4;
                presenter.showSelectPicTypeDialog();
                break;
            case R.id.btn_commit:
                presenter.commit();
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        presenter.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The presenter reads the bundle before super restores the view state.
        presenter.onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setAddPic(Bitmap bitmap, String imagePath) {
        setBitmaps(bitmap, imagePath);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @BindView(R.id.et_feedback_comment)
    EditText etFeedBackComment;

    @BindView(R.id.et_feedback_phone)
    OnekeyEditTextView etFeedBackPhone;


    @BindView(R.id.top_toolbar)
    BackTitleBar mTopToolbar;
    @BindView(R.id.appBar)
    AppBarLayout mAppBar;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.tv_title_small)
    TextView mTvTitleSmall;
    /**
     * Collapse fraction of the app bar, from 0 when fully expanded to 1 when fully collapsed, used
     * as the small title's alpha.
     */
    private float mAlphaPersent;
    /**
     * Total scroll range of the app bar, cached on the first offset callback.
     */
    private int mTotal;
    @BindView(R.id.ly_add_pic)
    LinearLayout mLyAddPic;
    private MyAdapter mAdapter;
    /**
     * While true, the last entry of mBitmapList is the placeholder mAddPicPlaceholder, not a chosen
     * picture.
     */
    private boolean isHaveAddPic = true;//列表末尾是否还有添加图片的占位图

    /**
     * Grid data: the chosen pictures in order, followed by the placeholder while isHaveAddPic is
     * true; it holds at most four entries.
     */
    private List<Bitmap> mBitmapList;//filepath 对应一个bitmap
    @BindView(R.id.gridview_feedback_type)
    GridView gvFeedBackType;
    @BindView(R.id.grid)
    GridView mGridView;
    private Bitmap mAddPicPlaceholder;
    /**
     * File paths of the chosen pictures, at the same positions as their bitmaps in mBitmapList,
     * capped at four.
     */
    private List<String> mPath;
    @BindView(R.id.iv_add_pic1)
    ImageView ivAddPic1;
    @BindView(R.id.iv_add_pic2)
    ImageView ivAddPic2;
    @BindView(R.id.iv_add_pic3)
    ImageView ivAddPic3;
    @BindView(R.id.iv_add_pic4)
    ImageView ivAddPic4;
    @BindView(R.id.main_content)
    LinearLayout mMainContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.StatusBarLightMode(this);
        mTopToolbar.setTitle("");
        initAppBar();
        initView();
    }

    private void initAppBar() {
        mAppBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int offset) {

            }

            @Override
            public void getOffset(AppBarLayout appBarLayout, int offset) {
                // The range is read once and reused; the offset is 0 when expanded and grows more
                // negative as the bar collapses.
                if (mTotal == 0) {
                    mTotal = appBarLayout.getTotalScrollRange();
                }
                // With mTotal 300 and offset -150 the fraction is 0.5, so both titles show at half
                // alpha; at -300 the small title is opaque and the large one is hidden.
                mAlphaPersent = (float) (offset * -1.0 / mTotal);
                mTvTitleSmall.setAlpha(mAlphaPersent);
                mTitle.setAlpha(1 - mAlphaPersent);
            }
        });
    }

    public List<String> getPath() {
        return mPath;
    }

    class MyAdapter extends BaseAdapter {
        public List<Bitmap> mBitmaps;
        public Context mContext;

        public void setData(List<Bitmap> bitmaps) {
            mBitmaps = bitmaps;
            notifyDataSetChanged();
        }

        public MyAdapter(Context context, List<Bitmap> bitmaps) {
            mContext = context;
            mBitmaps = bitmaps;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return mBitmaps == null ? 0 : mBitmaps.size();
        }

        @Override
        public Object getItem(int position) {
            return mBitmapList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are reused through the holder stored in each view's tag.
            MyHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pic_select, parent, false);
                holder = new MyHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MyHolder) convertView.getTag();
            }
            holder.mImageView.setImageBitmap(mBitmapList.get(position));
            // Visibility is reset on every bind because a reused row may still carry the GONE
            // state of a former placeholder cell.
            holder.mClose.setVisibility(View.VISIBLE);

            // The placeholder cell, which is last while isHaveAddPic is true, gets no close icon.
            if (isHaveAddPic && position == mBitmapList.size() - 1) {
                holder.mClose.setVisibility(View.GONE);
            }
            holder.mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Positions shift as pictures are added, so the placeholder's current index is
                    // looked up at click time; taps on picture cells do nothing.
                    if (mBitmapList.indexOf(mAddPicPlaceholder) == position) {
                        presenter.showSelectPicTypeDialog();
                    }
                }
            });
            holder.mClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Paths and bitmaps share positions because pictures come before the
                    // placeholder; closing position 1 of [p1,p2,ph] leaves [p1,ph] and one path.
                    mPath.remove(position);
                    // A close tap never empties the bitmap list.
                    if (mBitmapList.size() == 1) {
                        return;
                    }
                    mBitmapList.remove(position);
                    // When four pictures filled the grid, removing one brings the placeholder back
                    // at the end: [p1,p2,p3,p4] minus p2 becomes [p1,p3,p4,ph].
                    if (!isHaveAddPic) {
                        mBitmapList.add(mBitmapList.size(), mAddPicPlaceholder);
                        isHaveAddPic = true;
                    }
                    notifyDataSetChanged();
                    for (int i = 0; i < mPath.size(); i++) {
                    }
                }
            });
            return convertView;
        }
    }

    public void initView() {
        etFeedBackPhone.getEtContent().setHintTextColor(getResources().getColor(R.color.color_33000000));
        // The list starts with only the placeholder, so the grid first shows a single add tile.
        mBitmapList = new ArrayList<>();
        mPath = new ArrayList<>();
        // The placeholder is decoded once, and this single instance is what indexOf and the
        // isHaveAddPic checks refer to.
        mAddPicPlaceholder = BitmapFactory.decodeResource(getResources(), R.drawable.suggest_addimage);
        mBitmapList.add(mAddPicPlaceholder);
        mAdapter = new MyAdapter(this, mBitmapList);
        mGridView.setAdapter(mAdapter);
    }

    public void setBitmaps(Bitmap bitmap, String ImagePath) {
        // Paths stop being recorded once four are held.
        if (mPath.size() < 4) {
            mPath.add(ImagePath);
        }
        // Below four entries the picture goes just before the placeholder: [ph], then [p1,ph], up
        // to [p1,p2,p3,ph].
        if (mBitmapList.size() < 4) {
            mBitmapList.add(mBitmapList.size() - 1, bitmap);
        } else if (isHaveAddPic == true) {
            mBitmapList.remove(mBitmapList.size() - 1);
            mBitmapList.add(bitmap);
            isHaveAddPic = false;
        }
        // Hands the same list back to the adapter, which refreshes the grid.
        mAdapter.setData(mBitmapList);
        for (int i = 0; i < mPath.size(); i++) {
            LogUtil.e("path + ", mPath.get(i));
        }
    }

    /**
     * Caches the picture view and the close icon of one grid row.
     */
    class MyHolder {
        public ImageView mImageView;
        public ImageView mClose;

        public MyHolder(View view) {
            mImageView = view.findViewById(R.id.iv_pic_selected);
            mClose = view.findViewById(R.id.iv_close);
        }
    }
}
