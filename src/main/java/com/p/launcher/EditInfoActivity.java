/*
 * Lets the user rename a launcher item and restyle its icon, then reports the edit to the rest of
 * the launcher by broadcast. The static startActivity packs the item into intent extras, and
 * onCreate reads them back and shows a four-column grid of template shapes. Tapping a shape masks
 * the current icon into it. The last two grid tiles instead open an icon-pack chooser or an image
 * picker, and their results return through onActivityResult under request codes 17, 15 and 16. The
 * handlers share mutable state: icon, tempBitmap (the undecorated base), tempIconBase (the
 * white-backed copy) and the isReset, isAddIconBase and isApplyInDrawer flags. OK reads whatever
 * bitmap the preview shows and sends it with the trimmed title.
 */
package com.p.launcher;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.AnalyticsAgent;
import com.welrovan.plauncher.R;
import com.welrovan.theme.ThemeChooser;
import com.welrovan.theme.ThemeInfo;
import com.welrovan.theme.ThemeSelectionListener;
import com.p.launcher.graphics.LauncherIcons;
import com.p.launcher.util.BitmapUtil;
import com.p.launcher.util.FileUtil;
import com.p.launcher.util.MobclickAgentEvent;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The activity serves as the click listener for the reset, cancel and OK buttons, and as the focus
 * and editor-action listener for the name field.
 */
public class EditInfoActivity extends AppCompatActivity implements
        ActivityCompat.OnRequestPermissionsResultCallback,
        View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener {

    private EditText editIconName;
    ImageView appIcon;
    private ImageView resetIcon;
    private CheckBox mCheckBox;
    private CheckBox mAddIconBase;
    private Button editCancel;
    private Button editOK;
    private RecyclerView TemplateList;
    /**
     * Drawable resource IDs for the template grid, in display order. The adapter reads this list
     * directly, and the click handler treats the last two entries as action tiles rather than
     * shapes, so new shapes must go before them.
     */
    ArrayList<Integer> mDatas = new ArrayList<Integer>();
    private TemplateListAdapter mTemplateListAdapter;
    /**
     * Path the crop step writes its PNG to. It is set when request 15 returns and is read by
     * request 16 when the crop result carries no Uri.
     */
    private String tempFile;
    private boolean isNoCrop = false;

    private Toolbar toolbar;

    private InputMethodManager mInputMethodManager;
    /**
     * Defaults to -1 when the extra is missing, and is echoed back unchanged in the OK broadcast.
     */
    private long id;
    /**
     * Working icon, reassigned by template taps, the base checkbox and the picker results. It is
     * not always the bitmap on screen.
     */
    Bitmap icon;
    private String title;
    private ComponentName mComponentName;
    private boolean isWorkspace = false;
    private int itemType;
    private Intent.ShortcutIconResource mShortcutIconResource;
    /**
     * Undecorated base icon. Template masking and unchecking the base checkbox start from it, and
     * a reset or picked image replaces it.
     */
    Bitmap tempBitmap;
    /**
     * Icon redrawn smaller on a white square. It is used as the template source instead of
     * tempBitmap while isAddIconBase is true.
     */
    Bitmap tempIconBase;

    boolean isApplyInDrawer = false;
    /**
     * Set by the reset button and cleared by any template tap. OK uses it to decide whether to
     * send a bitmap at all.
     */
    boolean isReset = false;
    boolean isAddIconBase = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN pans the window so the focused name field stays visible above the keyboard
        // instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.edit_info_act);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setTitle(R.string.quickmenu_edit_dialog_title);

        resetIcon = findViewById(R.id.reset_icon);
        editIconName = findViewById(R.id.edit_icon_name);
        appIcon = findViewById(R.id.info_icon);

        editCancel = findViewById(R.id.edit_cancel);
        editOK = findViewById(R.id.edit_ok);
        mCheckBox = findViewById(R.id.checkbox);
        mAddIconBase = findViewById(R.id.checkbox2);
        TemplateList = findViewById(R.id.template_list);
        TemplateList.setLayoutManager(new GridLayoutManager(EditInfoActivity.this, 4));

        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        Intent intent = getIntent();
        // These extra keys must match the ones written by the static startActivity below.
        id = intent.getLongExtra("icon_id", -1);
        icon = intent.getParcelableExtra("icon_bitmap");
        title = intent.getStringExtra("icon_title");
        mComponentName = intent.getParcelableExtra("component_name");
        isWorkspace = intent.getBooleanExtra("launcher_state", false);
        mShortcutIconResource = intent.getParcelableExtra("icon_resource");

        // Keeps the incoming bitmap as the base so later template taps and base toggles can return
        // to it.
        tempBitmap = icon;
        appIcon.setImageBitmap(icon);

        // A missing component name marks the item as a shortcut. OK then behaves differently after
        // a reset, and only applications reach the ChangeIconPreference lookup.
        if (mComponentName == null) {
            itemType = LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT;
        } else {
            itemType = LauncherSettings.Favorites.ITEM_TYPE_APPLICATION;
        }

        editIconName.setText(title);

        // The apply-in-drawer checkbox is shown only when editing from the workspace. In the
        // drawer it is hidden and the other checkbox's right margin is zeroed so it sits without a
        // gap.
        if (!isWorkspace) {
            mCheckBox.setVisibility(View.GONE);
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mParams.rightMargin = 0;
            mAddIconBase.setLayoutParams(mParams);
        } else {
            mCheckBox.setVisibility(View.VISIBLE);
        }

        // With these 14 entries, positions 0 to 11 are shapes, 12 is the icon-pack tile and 13 is
        // the picture tile.
        mDatas.add(R.drawable.template_1);
        mDatas.add(R.drawable.template_2);
        mDatas.add(R.drawable.template_3);
        mDatas.add(R.drawable.edit_icon_teardrop);
        mDatas.add(R.drawable.edit_icon_squircle);
        mDatas.add(R.drawable.edit_icon_ios_shape);
        mDatas.add(R.drawable.edit_icon_s8_shape);
        mDatas.add(R.drawable.template_4);
        mDatas.add(R.drawable.template_5);
        mDatas.add(R.drawable.template_6);
        mDatas.add(R.drawable.template_7);
        mDatas.add(R.drawable.template_8);
        mDatas.add(R.drawable.icon_pack);
        mDatas.add(R.drawable.select_pic);

        mTemplateListAdapter = new TemplateListAdapter(this);
        TemplateList.setAdapter(mTemplateListAdapter);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        resetIcon.setOnClickListener(this);
        mTemplateListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                isReset = false;
                // the last two entries open the icon pack chooser and the image picker
                if (position < 0 || position > (mDatas.size() - 3)) {
                    // The range check above sends only positions 12 and 13 here (size minus 2 and
                    // size minus 1); both branches return without touching the preview.
                    if (position == mDatas.size() - 1) {
                        try {
                            // Below KitKat the picker uses ACTION_GET_CONTENT, otherwise
                            // ACTION_PICK. Request code 15 routes the chosen image to the crop
                            // step in onActivityResult, and any exception while launching is
                            // ignored.
                            Intent intent = new Intent().setType("image/*");
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                intent.setAction(Intent.ACTION_GET_CONTENT);
                            }else {
                                intent.setAction(Intent.ACTION_PICK);
                            }

                            intent = Intent.createChooser(intent,
                                    getString(R.string.select_image));
                            Utilities.startActivityForResultSafely(EditInfoActivity.this, intent, 15);
                        } catch (Exception e) {
                        }
                    } else if (position == mDatas.size() - 2) {
                        // Choosing a theme logs an analytics event, then opens
                        // ChangeIconSelectActivity for that package under request 17. A theme
                        // whose package is com.p.launcher is ignored.
                        ThemeChooser chooser = new ThemeChooser();
                        chooser.enableThemeQuery();
                        chooser.showThemeChooser(EditInfoActivity.this,
                                new ThemeSelectionListener() {
                                    @Override
                                    public void onThemeSelected(Object theme) {
                                        ThemeInfo themeInfo = (ThemeInfo) theme;
                                        String packageName = themeInfo.getPackageName();
                                        String label = themeInfo.getAppName();
                                        try {
                                            MobclickAgentEvent.onEvent(EditInfoActivity.this.getApplicationContext(), "Theme_EditIcon", label
                                                    + " " + packageName);
                                        } catch (Exception e) {
                                        }
                                        if (!packageName.equals("com.p.launcher")) {
                                            Intent IconSelecter = new Intent(EditInfoActivity.this.getApplicationContext(),
                                                    ChangeIconSelectActivity.class);
                                            IconSelecter.putExtra("package_name", themeInfo.getPackageName());
                                            IconSelecter.putExtra("app_name", themeInfo.getAppName());
                                            startActivityForResult(IconSelecter, 17);
                                        }

                                    }
                                });
                    }
                    return;
                }

                // The mask source is the white-backed copy when the base checkbox is on, otherwise
                // the untouched base icon.
                icon = isAddIconBase ? tempIconBase : tempBitmap;
                Bitmap mAddinBitmap = icon;

                Bitmap mbitmap = BitmapFactory.decodeResource(getResources(), mDatas.get(position));
                // When both factors are 1, the shape is scaled to the full icon size and drawn at
                // the origin. Otherwise it is scaled by scaleX and centred. For example, a
                // 192-pixel icon with scaleX 0.75 gives a 144-pixel shape at offset (192 - 144) /
                // 2 = 24.
                float iconSize[] = Utilities.getIconScaleXY(mAddinBitmap);
                float scaleX = iconSize[0];
                float scaleY = iconSize[1];
                Bitmap bitmap = null;
                Canvas canvas = null;
                int left = 0;
                int top = 0;
                if (scaleX == 1 && scaleY == 1) {
                    mAddinBitmap = scaleBitmap(mbitmap, icon.getWidth(), icon.getHeight());
                    bitmap = Bitmap.createBitmap(mAddinBitmap.getWidth(), mAddinBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    canvas = new Canvas(bitmap);
                } else {
                    mAddinBitmap = scaleBitmap(mbitmap, (int) (mAddinBitmap.getWidth() * scaleX),
                            (int) (mAddinBitmap.getHeight() * scaleX));
                    bitmap = Bitmap.createBitmap(tempBitmap.getWidth(), tempBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    canvas = new Canvas(bitmap);
                    top = (icon.getWidth() - (int) (icon.getWidth() * scaleX)) / 2;
                    left = top;
                }
                canvas.drawARGB(0, 0, 0, 0);
                Paint paint = null;
                paint = new Paint();
                paint.setColor(0xff424242);
                paint.setAntiAlias(true);// 设置画笔的锯齿效果
                Rect rect = new Rect(0, 0, tempBitmap.getWidth(), tempBitmap.getHeight());
                Rect destSrcRect = new Rect(0, 0, tempBitmap.getWidth(), tempBitmap.getHeight());
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

                // The shape is drawn first as the destination. The icon is then drawn with SRC_IN,
                // so only icon pixels that fall where the shape is opaque survive, which cuts the
                // icon to the shape's outline.
                canvas.drawBitmap(mAddinBitmap, left, top, paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(icon, rect, destSrcRect, paint);
                // Detaches the canvas from the bitmap once drawing is done.
                canvas.setBitmap(null);
                appIcon.setImageBitmap(bitmap);
            }
        });
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                isApplyInDrawer = arg1;
            }
        });
        editCancel.setOnClickListener(this);
        editOK.setOnClickListener(this);

        // Checking the box wraps whatever the preview currently shows, including a masked
        // template, onto a white square. Unchecking shows tempBitmap again, which also drops any
        // template mask.
        mAddIconBase.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                isAddIconBase = arg1;
                if (arg1) {

                    if (appIcon.getDrawable() instanceof BitmapDrawable) {
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) appIcon.getDrawable();
                        icon = bitmapDrawable.getBitmap();
                    } else if (appIcon.getDrawable() instanceof StateListDrawable) {
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) ((StateListDrawable) appIcon.getDrawable()).getCurrent();
                        icon = bitmapDrawable.getBitmap();
                    }
                    // The white square is 90% of the icon, and the icon is drawn into it at 80%
                    // and centred. For a 192-pixel icon the square is 172, the scaled icon is
                    // 153.6, and the offset is (int)((172 - 153.6) / 2) = 9 on both axes.
                    int smallBitmapWidth= (int) (icon.getWidth() * 0.9);
                    int smallBitmapHeight=(int) (icon.getHeight() * 0.9);
                    Bitmap baseBitmap = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), icon.getConfig());
                    Bitmap smallBitmap = Bitmap.createBitmap(smallBitmapWidth, smallBitmapHeight, icon.getConfig());
                    smallBitmap.eraseColor(Color.WHITE);
                    Paint paint = new Paint();
                    paint.setColor(0xff424242);
                    paint.setAntiAlias(true);// 设置画笔的锯齿效果
                    Canvas mCanvas = new Canvas(smallBitmap);
                    mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                    mCanvas.drawARGB(0, 0, 0, 0);
                    mCanvas.save();
                    int isize = icon.getWidth();
                    int ix = 1;

                    if(isize * 0.8f < smallBitmap.getWidth()){
                        ix = (int) ((smallBitmap.getWidth() - isize * 0.8f) / 2);
                    }
                    mCanvas.translate(ix, ix);
                    float scale = 0.8f;
                    mCanvas.scale(scale, scale);
                    mCanvas.drawBitmap(icon, 0, 0, paint);
                    mCanvas.restore();
                    appIcon.setImageBitmap(smallBitmap);
                    // Saved so later template taps mask the white-backed version while the box
                    // stays checked.
                    tempIconBase = smallBitmap;
                    mCanvas.setBitmap(null);

                } else {
                    appIcon.setImageBitmap(tempBitmap);
                }
            }
        });

        editIconName.setOnFocusChangeListener(this);
        editIconName.setSelectAllOnFocus(true);
        editIconName.setOnEditorActionListener(this);
        // Every callback returns false, so the selection action mode is never created and no cut,
        // copy or paste bar appears in the name field.
        editIconName.setCustomSelectionActionModeCallback(mActionModeCallback);
        // Adds no-suggestions and capitalise-words flags on top of the layout's existing input
        // type instead of replacing it.
        editIconName.setInputType(editIconName.getInputType()
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        editIconName.setFocusableInTouchMode(true);

        // From Android M the storage permission is requested at runtime under code 1.
        // onRequestPermissionsResult closes the editor if it is refused.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
           // Unchecking the base box fires its listener, which shows tempBitmap. That happens
           // before the original icon is loaded, so the restored icon is not overwritten
           // afterwards.
           case R.id.reset_icon:
               isReset = true;
               if(mAddIconBase.isChecked()) {
                   mAddIconBase.setChecked(false);
               }
                    try {
                        Bitmap bitmap = null;
                        // The shortcut's icon resource is tried first, and the icon cache's theme
                        // icon for the component is the fallback.
                        if(mShortcutIconResource != null){
                            bitmap =LauncherIcons.createIconBitmap(mShortcutIconResource,EditInfoActivity.this);
                        }
                        if(bitmap==null){
                            bitmap= LauncherAppState.getInstance(EditInfoActivity.this)
                                    .getIconCache().getThemeIconFromIconCache(mComponentName);
                        }
                    if (bitmap != null) {
                        appIcon.setImageBitmap(bitmap);
                        // For applications the label is reloaded from the package manager and the
                        // cursor is placed at its end. If the package is not found, the preview
                        // has already changed but tempBitmap keeps its old value.
                        if (mComponentName != null) {
                            PackageManager pm = getPackageManager();
                            PackageInfo packageInfo = pm.getPackageInfo(mComponentName.getPackageName(), 0);
                            editIconName.setText(packageInfo.applicationInfo.loadLabel(pm));
                            editIconName.setSelection(packageInfo.applicationInfo.loadLabel(pm).length());
                        }
                        tempBitmap = bitmap;
                    }
                    } catch (PackageManager.NameNotFoundException e) {
                      e.printStackTrace();
                    }
              break;
            case R.id.edit_cancel:
                finish();
                break;
            case R.id.edit_ok:
                // Resetting a shortcut closes the editor without any broadcast, so the shortcut is
                // left as it was.
                if(itemType == LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT && isReset){
                    finish();
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("icon_id", id);
                final String trim = editIconName.getText().toString().trim();
                intent.putExtra("icon_title", trim);

                // Shortcuts with isReset returned above, so when isReset is true here the item is
                // an application and mComponentName is non-null. The bitmap extra is left out only
                // when the reset item has no stored entry in ChangeIconPreference.
                if (isReset && ChangeIconPreference.getInstance(EditInfoActivity.this).getValue(mComponentName.getPackageName(), mComponentName.getClassName())==null){
                }else {
                    // The broadcast carries the bitmap currently on screen, whether plain, masked
                    // or white-backed, not the icon field.
                    Drawable drawable = appIcon.getDrawable();
                    Bitmap processedItemIcon = null;
                    if (drawable instanceof BitmapDrawable) {
                        processedItemIcon = ((BitmapDrawable) drawable).getBitmap();
                    } else if(drawable instanceof StateListDrawable){
                        processedItemIcon = ((BitmapDrawable) ((StateListDrawable) drawable).getCurrent()).getBitmap();
                    }
                    intent.putExtra("icon_bitmap", processedItemIcon);
                }
                intent.putExtra("component_name", mComponentName);
                intent.putExtra("isApplyInDrawer", isApplyInDrawer);
                intent.putExtra("isReset", isReset);
                // Receivers pick up the edit by this action string and read the icon_id,
                // icon_title, component_name, isApplyInDrawer, isReset and optional icon_bitmap
                // extras.
                intent.setAction("com.welrovan.plauncher_editinfo_action");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sendBroadcast(intent);
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * Holds the tile's image view and its caption, which is used only by the two action tiles.
     */
    static class TemplateListHolder extends RecyclerView.ViewHolder {
        final  EditInfoActivity activity;
        ImageView iv;
        TextView tv;

        public TemplateListHolder(EditInfoActivity activity, View itemView) {
            super(itemView);
            this.activity = activity;
            iv = itemView.findViewById(R.id.template_item);
            tv = itemView.findViewById(R.id.tv_template);
        }

    }


    /**
     * Shares the activity's mDatas instead of copying it, so the grid and the click handler always
     * agree on positions. It is also the click listener for every tile view.
     */
    final static class TemplateListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
        final EditInfoActivity activity;

        TemplateListAdapter(EditInfoActivity activity) {
           this.activity = activity;
        }

        private OnItemClickListener mOnItemClickListener = null;

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

            TemplateListHolder templateListHolder = (TemplateListHolder) viewHolder;
            Drawable d = activity.getResources().getDrawable(activity.mDatas.get(i));
            templateListHolder.iv.setImageDrawable(d);

            // Only the last two tiles get a caption, and every other tile hides its caption view.
            if (i == activity.mDatas.size() - 1) {
                templateListHolder.tv.setText(activity.getResources().getString(R.string.edit_app_icon_pic));
            } else if (i == activity.mDatas.size() - 2) {
                templateListHolder.tv.setText(activity.getResources().getString(R.string.edit_app_icon_pack));
            } else {
                templateListHolder.tv.setVisibility(View.GONE);
            }

            // 将position保存在itemView的Tag中，以便点击时进行获取
            viewHolder.itemView.setTag(i);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(activity).inflate(R.layout.edit_info_template_item,
                    viewGroup, false);
            // One listener serves every tile. It reads back the position stored in the view's tag
            // at bind time.
            view.setOnClickListener(this);
            TemplateListHolder viewHolder = new TemplateListHolder(activity, view );
            return viewHolder;
        }

        @Override
        public int getItemCount() {
            return activity.mDatas.size();
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.mOnItemClickListener = listener;
        }

        @Override
        public void onClick(View v) {
            // 注意这里使用getTag方法获取数据
            if (mOnItemClickListener != null) {
                // The cast relies on onBindViewHolder having stored an Integer position in the
                // tag.
                mOnItemClickListener.onItemClick((int) v.getTag());
            }
        }
    }

    interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Builds a new bitmap stretched to the exact target size, with separate x and y factors and
     * filtering on. For example, 96x96 to 192x144 uses factors 2.0 and 1.5. A null input returns
     * null.
     */
    static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float scaleWidth = (float) newWidth / width;
        float scaleHeight = (float) newHeight / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return bitmap;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled. Request 15 is a picked image, 16 is the crop
        // output, and 17 is an icon chosen from an icon pack.
        if (resultCode == RESULT_OK) {
            if (requestCode == 15) {
                if (data != null) {

                    Uri uri = data.getData();
                    // The crop output file is named from the current time under FileUtil's base
                    // path, and that directory is created if absent.
                    SimpleDateFormat sdf = new SimpleDateFormat(
                            "yyyy-MM-ddhh-mm-ss", Locale.SIMPLIFIED_CHINESE);
                    String path = FileUtil.getBasePath();
                    tempFile = path + "/launcher_" + sdf.format(new Date())
                            + ".png";

                    File saveFilePath = new File(path);

                    if (!saveFilePath.exists()) {
                        saveFilePath.mkdirs();
                    }
                    if (!isNoCrop) {
                        // Asks the system crop activity for a square crop at app_icon_size pixels,
                        // written as PNG to tempFile, and returns under request 16.
                        Intent intent = new Intent(
                                "com.android.camera.action.CROP");
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("crop", "true");
                        intent.putExtra("aspectX", 1);
                        intent.putExtra("aspectY", 1);
                        int outputSize =(int)getResources().getDimension(R.dimen.app_icon_size);
                        intent.putExtra("outputX", outputSize);
                        intent.putExtra("outputY", outputSize);
                        intent.putExtra("scale", true);
                        intent.putExtra("output", Uri.fromFile(new File(tempFile)));
                        intent.putExtra("outputFormat",
                                Bitmap.CompressFormat.PNG.toString());
                        Utilities.startActivityForResultSafely(EditInfoActivity.this, intent, 16);
                    }
                }
            } else if (requestCode == 16) {
                // A returned Uri with the content scheme is decoded from a stream that is closed
                // in finally. Other schemes are decoded from the path with bounds set by the icon
                // size. Both are then resampled. Without a Uri, the file written to tempFile is
                // read instead.
                if (data != null) {
                    Uri uri = data.getData();

                    Bitmap bitmap = null;
                    try {
                        if (uri != null) {
                            int outputSize =(int)getResources().getDimension(R.dimen.app_icon_size);
                            if ("content".equals(uri.getScheme())) {
                                InputStream in = getContentResolver().openInputStream(uri);
                                try {
                                    bitmap = BitmapFactory.decodeStream(in);
                                } finally {
                                    if (in != null) {
                                        in.close();
                                    }
                                }
                            } else {
                                bitmap = BitmapUtil.getBitmap(uri.getPath(),outputSize,outputSize);
                            }
                            if (bitmap != null) {
                                bitmap = Utilities.resampleIconBitmap(bitmap,
                                        EditInfoActivity.this);
                            }
                        } else {
                            bitmap = BitmapUtil.getBitmap(tempFile);
                        }
                        // A failed decode only shows a toast. Success makes the image the new base
                        // icon and clears the base checkbox so the white-backed copy is not used
                        // for it.
                        if (bitmap == null) {
                            Toast.makeText(EditInfoActivity.this,
                                    R.string.invalid_file, Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            icon = bitmap;
                            tempBitmap = icon;
                            appIcon.setImageBitmap(icon);
                            isAddIconBase = false;
                            if (mAddIconBase.isChecked()) {
                                mAddIconBase.setChecked(false);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }else if (requestCode == 17) {
                if (data != null) {
                    // The chosen icon arrives as encoded bytes. Any decoding failure, including a
                    // missing extra, is caught silently and leaves the current icon unchanged.
                    byte[] b = data.getByteArrayExtra("package_icon");
                    try {
                        icon = BitmapFactory.decodeByteArray(b, 0, b.length);
                        tempBitmap = icon;
                        appIcon.setImageBitmap(icon);
                        isAddIconBase = false;
                        if (mAddIconBase.isChecked()) {
                            mAddIconBase.setChecked(false);
                        }
                    }catch (Exception e){}
                }
            }
        }
        // Called for every result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Paired with AnalyticsAgent.onResume so the analytics agent sees this screen's visible
        // period.
        AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onResume(this);
    }

    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    };

    /**
     * Done hides the keyboard and consumes the event. Any other action returns false so the
     * default handling proceeds.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        if (actionId == EditorInfo.IME_ACTION_DONE) {
            mInputMethodManager.hideSoftInputFromWindow(
                    editIconName.getWindowToken(), 0);
            return true;
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // toggleSoftInput flips the keyboard's current state on focus gain rather than always
        // showing it.
        if (hasFocus) {
            mInputMethodManager.toggleSoftInput(0,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Writes the extras onCreate reads back. FLAG_ACTIVITY_NEW_TASK lets callers pass a context
     * that is not an activity.
     */
    public static void startActivity(Context context, long id, String title,
                                     Bitmap bitmap, ComponentName ComponentName,
                                     boolean isWorkspace,Intent.ShortcutIconResource shortcutIconResource) {
        Intent intent = new Intent(context, EditInfoActivity.class);
        intent.putExtra("icon_id", id);
        intent.putExtra("icon_title", title);
        intent.putExtra("icon_bitmap", bitmap);
        intent.putExtra("icon_resource", shortcutIconResource);
        intent.putExtra("component_name", ComponentName);
        intent.putExtra("launcher_state", isWorkspace);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // An empty result array, as when the request is interrupted, is treated the same as a
            // denial and closes the editor.
            if (grantResults.length <= 0
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                finish();
            }
        }
    }
}
