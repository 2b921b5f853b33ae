/*
 * Browses phone storage and the SD card in two tabs, tracks a selection of rows, and copies, moves
 * or deletes the selected items. onCreate asks for all-files access, and only when it is granted
 * does initAll bind the views, load disk usage, start billing, register for SD card events, open
 * the tab root and set up ads. open() locks the header, installs a fresh listData and adapter,
 * reads the folder on a worker thread, and then unlocks the UI on the UI thread. A transfer fills
 * listDataSelected, sums totalSize, checks free space and then drains the queue head-first with
 * one worker thread per item: through a system document tree on Android N to Q for card targets,
 * and through the in-app folder picker otherwise. Meanwhile updateMessage polls totalSizeDest
 * every 100 ms until isCopyMoving is cleared, and at the end a move may delete the sources through
 * handleRemoveData.
 */
package com.quadevio.sdcardfiletransfer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.quadevio.sdcardfiletransfer.adapter.FileAdapter;
import com.quadevio.sdcardfiletransfer.callback.OnAdapterUpdateListener;
import com.quadevio.sdcardfiletransfer.callback.OnOptionsListener;
import com.quadevio.sdcardfiletransfer.databinding.ActivityMainBinding;
import com.quadevio.sdcardfiletransfer.dialog.DialogInstruction;
import com.quadevio.sdcardfiletransfer.dialog.DialogOptions;
import com.quadevio.sdcardfiletransfer.dialog.DialogSplash;
import com.quadevio.sdcardfiletransfer.dialog.DialogSubscription;
import com.quadevio.sdcardfiletransfer.helper.MethodHelper;
import com.quadevio.sdcardfiletransfer.helper.SubscriptionHelper;
import com.quadevio.sdcardfiletransfer.receiver.ISDCardListener;
import com.quadevio.sdcardfiletransfer.receiver.SystemBroadcastReceiver;
import com.quadevio.sdcardfiletransfer.util.Utils;
import com.flashsdk.FlashSDK;
import com.flashsdk.ad.AdmobAd;
import com.flashsdk.ad.callback.OnInterstitialAdLoaded;
import com.flashsdk.adapter.MenuAdapter;
import com.flashsdk.callback.OnAnyActionListener;
import com.flashsdk.callback.OnAnyScreenActionListener;
import com.flashsdk.callback.OnFileActionListener;
import com.flashsdk.callback.OnItemClickListener;
import com.flashsdk.callback.OnUpdateSettingsListener;
import com.flashsdk.comparator.FileComparatorAZ;
import com.flashsdk.comparator.FileComparatorBiggerFirst;
import com.flashsdk.comparator.FileComparatorNewerFirst;
import com.flashsdk.controller.AppController;
import com.flashsdk.controller.FileController;
import com.flashsdk.dialog.DialogMediaPlayer;
import com.flashsdk.dialog.browser.DialogPhotoBrowser;
import com.flashsdk.dialog.picker.DialogFilePicker;
import com.flashsdk.dialog.setting.DialogChangeLanguage;
import com.flashsdk.dialog.setting.DialogGeneralSettings;
import com.flashsdk.helper.AlphaHelper;
import com.flashsdk.helper.AnimationHelper;
import com.flashsdk.helper.ColorHelper;
import com.flashsdk.helper.FileHelper;
import com.flashsdk.helper.IntentHelper;
import com.flashsdk.helper.LanguageHelper;
import com.flashsdk.helper.PopupViewHelper;
import com.flashsdk.helper.ThemeHelper;
import com.flashsdk.helper.ToastHelper;
import com.flashsdk.helper.view.HeaderViewHelper;
import com.flashsdk.model.picker.FileInfo;
import com.flashsdk.subscription.controller.SubscriptionController;
import com.flashsdk.util.ColorUtils;
import com.flashsdk.util.DialogUtils;
import com.flashsdk.util.FileSizeUtils;
import com.flashsdk.util.FileUtils;
import com.flashsdk.util.StringUtils;
import com.flashsdk.view.actionsheet.ActionSheetInput;
import com.flashsdk.view.actionsheet.callback.OnInputActionListener;
import com.flashsdk.view.popup.PopupMenu;
import com.flashsdk.view.popup.PopupView;
import com.flashsdk.view.popup.PopupViewFull;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The activity is its own click listener for the header, tabs, sort and option buttons, and its
 * own row listener for the adapter. It is also the SD card event listener that initAll registers
 * and onDestroy removes.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener, OnItemClickListener, ISDCardListener {

    /**
     * Alias of this, used as the Context inside anonymous classes, where this would name the inner
     * class instead.
     */
    private final Activity activity = this;

    private ActivityMainBinding binding;

    private ImageView ivLeft, ivRight, ivRight2, ivEmpty;
    private TextView tvTitle, tvEmpty;
    /**
     * Rows of the folder on screen. Each open replaces it with a new list, fills it on a worker
     * thread and notifies the adapter afterwards on the UI thread.
     */
    private ArrayList<FileInfo> listData;
    private FileAdapter adapter;
    /**
     * Root of the active tab, either the phone root or the SD card root. It decides which tab is
     * highlighted, when the left header button means settings rather than back, and where home
     * leads. On the SD tab it can be null or empty when FileUtils reports no card root.
     */
    private String mainPath;
    /**
     * Order used by open's loader thread to sort listFiles results. comparatorStr holds the
     * localized label of that order, and the sort menu compares it with its titles to disable the
     * active entry.
     */
    private Comparator<File> comparator;
    private String comparatorStr;
    /**
     * Queue of the items for the current operation. A transfer removes the head after each item,
     * so the queue is empty when the transfer ends. The options button, the picker callbacks and
     * the picker result refill it from the selected rows when they find it empty.
     */
    private ArrayList<FileInfo> listDataSelected;
    /**
     * Maps a folder path to the first visible row saved when the user entered a subfolder from it.
     * open scrolls back to that row when the folder is loaded again. Handlers remove an entry
     * before reloads whose content changed or that should start at the top.
     */
    private final LinkedHashMap<String, Integer> dirsIndexHistory = new LinkedHashMap<>();
    /**
     * isMove chooses the moving or copying wording and whether sources are deleted at the end.
     * isCopyMoving keeps the updateMessage loop running and is cleared once the queue is empty.
     */
    private boolean isMove = false, isCopyMoving = false;
    /**
     * Writable document tree chosen in the system picker. It is the copy target of
     * copyFileWithSystemFolderPickerInThread.
     */
    private DocumentFile SDCardPickedDir;
    /**
     * Byte total of every queued item, summed on a worker thread before a transfer. It is checked
     * against free space, used as the progress denominator, and compared with totalSizeDest at the
     * end.
     */
    private long totalSize;
    private PopupViewFull popupViewFull;
    /**
     * destFile is the target folder picked in the in-app picker. currentFile is the folder on
     * screen; it becomes null when the SD tab is chosen and no card root exists.
     */
    private File destFile, currentFile;
    /**
     * Bytes counted as written so far, read by updateMessage for progress and by the end-of-move
     * check. This class only resets it to 0 when a transfer starts.
     */
    public static long totalSizeDest;
    /**
     * Set when a file or folder of the transfer fails to copy, so that a move keeps its sources
     * unless the user chooses to delete them. Reset with totalSizeDest.
     */
    public static boolean isCopyFailed;
    private BillingClient billingClient;
    private InterstitialAd inAds;
    /**
     * When false, the next showInterAds call skips the interstitial entirely and sets the flag
     * back to true. An app-open ad being dismissed clears it.
     */
    public static boolean showInterAds = true;
    /**
     * Set by onStop. Cleared after access is granted, after the document picker returns and when
     * an interstitial is dismissed, so those cases don't lead onResume into an app-open ad.
     */
    private boolean showOpenAds = false;
    /**
     * Throttle state for interstitials: the time of the last one shown and the number of calls
     * since then.
     */
    private long timeClickInterAds = 0L;
    private int countClickInterAds = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen on while the activity exists; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The activity always starts on the phone tab.
        mainPath = FileUtils.getRootDirectory();

        FlashSDK.setupScreen(activity, 3);

        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Everything else waits for this grant. If access is refused, onFailure does nothing,
        // initAll never runs, and the layout stays as inflated with no listeners.
        FlashSDK.requestAllFilesAccess(activity, getSupportFragmentManager(), R.drawable.ic_launcher_365,
                getString(R.string.all_files_access_to_file_transfer), StringUtils.getPermissionInfoStorageCopyMove(activity), false, new OnAnyActionListener() {
                    @Override
                    public void onSuccessful() {
                        // Clears showOpenAds so that onResume does not try an app-open ad right
                        // after access is granted.
                        showOpenAds = false;
                        initAll();
                    }

                    @Override
                    public void onFailure() {
                    }
                });
    }

    /**
     * The order matters here. initUI binds the views that initTheme and open touch, and initData
     * sets the comparator that open's loader thread sorts with before the first folder is read.
     */
    private void initAll() {
        initUI();
        initTheme();
        initData();
        initListener();
        initDiskInfo();
        initBillingClient();
        SystemBroadcastReceiver.addListener(this);
        // Loads mainPath, which is the phone root at this point.
        open(new File(mainPath), null);
        if (AppController.enableShowAds(activity)) {
            AdmobAd.loadAdmobBanner(activity, binding.layoutAd, getString(R.string.ad_id_banner));
            loadInterAd();
            // The splash runs unless the launching intent passes false for SHOW_APP_OPEN_AD; a
            // missing extra counts as true.
            if (getIntent().getBooleanExtra("SHOW_APP_OPEN_AD", true)) {
                // viewMatch stays visible until the splash is dismissed.
                binding.viewMatch.setVisibility(View.VISIBLE);
                new DialogSplash(new OnAnyScreenActionListener() {
                    @Override
                    public void onDismiss() {
                        binding.viewMatch.setVisibility(View.GONE);
                        // After the splash, the language dialog is offered when AppController asks
                        // for one. Ad consent is gathered on both the splash and the no-splash
                        // branch.
                        if (AppController.getSetAppLanguage(activity)) {
                            if (DialogUtils.enableShowDialogFragment(getSupportFragmentManager(), "DialogChangeLanguage")) {
                                new DialogChangeLanguage(true).show(getSupportFragmentManager(), "DialogChangeLanguage");
                            }
                        }
                        GoogleMobileAdsConsentManager.getInstance(activity).gatherConsent(activity, e -> {
                        });
                    }

                    @Override
                    public void anyAction() {
                    }
                }).show(getSupportFragmentManager(), "DialogSplash");
            } else {
                GoogleMobileAdsConsentManager.getInstance(activity).gatherConsent(activity, e -> {
                });
            }
        }
    }

    private void initUI() {
        ivLeft = binding.header.findViewById(R.id.iv_left);
        ivRight = binding.header.findViewById(R.id.iv_right);
        ivRight2 = binding.header.findViewById(R.id.iv_right_2);
        ivEmpty = binding.empty.findViewById(R.id.iv_empty);
        tvTitle = binding.header.findViewById(R.id.tv_title);
        tvEmpty = binding.empty.findViewById(R.id.tv_empty);

        // The left button is settings at the tab root and back in a subfolder. The right button
        // opens a menu with refresh, select all, hidden items and premium.
        HeaderViewHelper.setup(activity, findViewById(R.id.header), R.drawable.ic_settings, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationHelper.setAnimationClick(view);

                // Back to the parent: the left folder's saved position is dropped, and open
                // restores the position the parent saved when the subfolder was entered.
                if (currentFile != null && !currentFile.getPath().equals(mainPath)) {
                    dirsIndexHistory.remove(currentFile.getPath());
                    open(currentFile.getParentFile(), null);
                } else {
                    if (DialogUtils.enableShowDialogFragment(getSupportFragmentManager(), "DialogGeneralSettings")) {
                        new DialogGeneralSettings(null, new OnUpdateSettingsListener() {
                            @Override
                            public void onThemeChanged(int i) {
                                initTheme();
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onColorChanged(MenuAdapter adapter, int i) {
                                initTheme();
                                if (MainActivity.this.adapter != null) {
                                    MainActivity.this.adapter.notifyDataSetChanged();
                                }
                            }
                        }).show(getSupportFragmentManager(), "DialogGeneralSettings");
                    }
                }
            }
        }, R.drawable.ic_more, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationHelper.setAnimationClick(view);

                PopupMenu popupMenu = new PopupMenu(activity);
                popupMenu.setPosition(4);
                popupMenu.addAction(R.drawable.ic_refresh, getString(R.string.refresh), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dropping the saved position makes the refreshed folder start at the top.
                        dirsIndexHistory.remove(currentFile.getPath());
                        open(currentFile, null);
                    }
                });
                // Select all is offered only when the folder has rows.
                if (!listData.isEmpty()) {
                    popupMenu.addAction(R.drawable.ic_done, getString(R.string.select_all), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Marks each row and refreshes it one by one, then rebuilds
                            // listDataSelected and shows the options bar through handleFileSelect.
                            for (int i = 0; i < listData.size(); i++) {
                                listData.get(i).setSelected(true);
                                adapter.notifyItemChanged(i);
                            }
                            handleFileSelect();
                        }
                    });
                }
                popupMenu.addAction(FileController.isShowHiddenFile(activity) ? R.drawable.ic_circle_done_fill : R.drawable.ic_circle, getString(R.string.hidden_items), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Flips the stored hidden-items setting and reloads. The loader thread
                        // checks that setting for each entry.
                        FileController.setShowHiddenFile(activity, !FileController.isShowHiddenFile(activity));
                        dirsIndexHistory.remove(currentFile.getPath());
                        open(currentFile, null);
                    }
                });
                popupMenu.addAction(R.drawable.ic_crown, getString(R.string.premium_version), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SubscriptionHelper.showDialogSubscription(activity, getSupportFragmentManager(), new DialogSubscription(MainActivity.this, null));
                    }
                });
                popupMenu.show();
            }
        });

        // The header and navigation buttons start disabled. The first completed open enables them.
        ivLeft.setEnabled(false);
        ivRight.setImageResource(R.drawable.ic_more);
        ivRight.setEnabled(false);
        ivRight2.setImageResource(R.drawable.ic_circle_plus);
        ivRight2.setEnabled(false);
        binding.ivSort.setEnabled(false);
        binding.ivHome.setEnabled(false);
        // Only the active tab's usage bar is enabled, and the phone tab is active at start.
        binding.seekSDCard.setEnabled(false);

        // Refreshes the buttons' alpha after their enabled states were set.
        initButtonStatusUI();
    }

    private void initTheme() {
        ThemeHelper.setBackground(activity, binding.layoutParent);
        initThemeTabs();
        ThemeHelper.setBackgroundListItemNoClick(activity, binding.layoutHistory);
        ThemeHelper.setImageViewColor(activity, ivLeft);
        ThemeHelper.setImageViewColor(activity, ivRight);
        ThemeHelper.setImageViewColor(activity, ivRight2);
        ThemeHelper.setImageViewBlack(activity, binding.ivSort);
        ThemeHelper.setImageViewBlack(activity, binding.ivHome);
        ThemeHelper.setImageViewBlack(activity, binding.ivPhone);
        ThemeHelper.setImageViewGray(activity, binding.ivSDCard);
        ThemeHelper.setTextViewBlack(activity, binding.tvPhoneInfo);
        ThemeHelper.setTextViewGray(activity, binding.tvSDCardInfo);
        // The thumbs are tinted transparent and initListener consumes every touch, so the bars
        // only display usage. The track color follows light or dark mode, and the progress color
        // follows the app color.
        binding.seekPhone.getThumb().setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_IN);
        binding.seekPhone.getProgressDrawable().setTint(ColorUtils.getColor(activity, AppController.isLightMode(activity) ? R.color.border : R.color.border_dark));
        binding.seekPhone.setProgressTintList(ColorStateList.valueOf(AppController.getAppMainColor(activity)));
        binding.seekSDCard.getThumb().setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_IN);
        binding.seekSDCard.getProgressDrawable().setTint(ColorUtils.getColor(activity, AppController.isLightMode(activity) ? R.color.border : R.color.border_dark));
        binding.seekSDCard.setProgressTintList(ColorStateList.valueOf(AppController.getAppMainColor(activity)));
        ThemeHelper.setImageViewGray(activity, ivEmpty);
        ThemeHelper.setTextViewGray(activity, tvEmpty);
        ThemeHelper.setButton(activity, binding.btOptions);
        ThemeHelper.setButton(activity, binding.btOptionsCancel);
    }

    /**
     * Highlights the phone tab when mainPath equals the phone root. Otherwise the SD tab is
     * highlighted, which includes the case where mainPath is empty.
     */
    private void initThemeTabs() {
        if (mainPath.equals(FileUtils.getRootDirectory())) {
            binding.layoutSDCard.setBackgroundResource(AppController.isLightMode(activity) ? R.drawable.bg_sdcard : R.drawable.bg_sdcard_dark);
            binding.layoutPhone.setBackgroundResource(R.drawable.bg_selected);
        } else {
            binding.layoutSDCard.setBackgroundResource(R.drawable.bg_selected);
            binding.layoutPhone.setBackgroundResource(AppController.isLightMode(activity) ? R.drawable.bg_phone : R.drawable.bg_phone_dark);
        }
    }

    private void initData() {
        // Default order is by name. comparatorStr must equal the sort menu's name label so that
        // entry shows as active.
        comparator = new FileComparatorAZ();
        comparatorStr = getString(R.string.name);
    }

    private void initListener() {
        binding.layoutPhone.setOnClickListener(this);
        binding.layoutSDCard.setOnClickListener(this);
        ivRight2.setOnClickListener(this);
        binding.ivHome.setOnClickListener(this);
        binding.ivSort.setOnClickListener(this);
        binding.btOptions.setOnClickListener(this);
        binding.btOptionsCancel.setOnClickListener(this);
        // Returning true consumes every touch, so the usage bars can't be dragged.
        binding.seekPhone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        binding.seekSDCard.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    /**
     * Saves the current first visible row under the current folder, so that coming back to it
     * restores the scroll. Then it opens the row. A row whose file is gone shows a not-found
     * message and nothing is saved.
     */
    private void handleItemClick(int position) {
        File file = listData.get(position).getFile();
        if (file.exists()) {
            RecyclerView.LayoutManager layoutManager = binding.rv.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                dirsIndexHistory.put(currentFile.getPath(), ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition());
            }
            open(file, null);
        } else {
            PopupViewHelper.showMessageErrorFileNotFound(activity);
        }
    }

    private void initDiskInfo() {
        initSDCardInfo();
        initPhoneInfo();
    }

    /**
     * The bar gets Utils.getCent of the total bytes and the used bytes, where used is total minus
     * free. With no card root the bar is set to 0.
     */
    private void initSDCardInfo() {
        binding.tvSDCardInfo.setText(Utils.getSDCardInfo(activity));
        if (!StringUtils.isStringNull(FileUtils.getSDCardRootDirectory())) {
            File file = new File(FileUtils.getSDCardRootDirectory());
            binding.seekSDCard.setProgress(Utils.getCent(file.getTotalSpace(), file.getTotalSpace() - file.getFreeSpace()));
        } else {
            binding.seekSDCard.setProgress(0);
        }
    }

    /**
     * Same computation as the card bar, applied to the phone root.
     */
    private void initPhoneInfo() {
        binding.tvPhoneInfo.setText(Utils.getInternalInfo());
        File file = new File(FileUtils.getRootDirectory());
        binding.seekPhone.setProgress(Utils.getCent(file.getTotalSpace(), file.getTotalSpace() - file.getFreeSpace()));
    }

    /**
     * Opens a file by its MIME type or loads a folder. Images go to the photo browser, video and
     * audio to the media player, package archives are refused, and anything else goes to
     * FileHelper.openFile. A folder is read on a worker thread, and the optional listener fires
     * after the rows are shown.
     */
    private void open(final File file, OnAnyActionListener onAnyActionListener) {
        // Unreadable paths stop here. The message depends on whether the path is a file or a
        // folder.
        if (!file.canRead()) {
            PopupViewHelper.showMessage(activity, getString(file.isFile() ? R.string.unable_to_access_file : R.string.unable_to_access_folder));
            return;
        }

        if (file.isFile()) {
            String type = FileUtils.getFileMimeType(file);
            if (type.startsWith("image")) {
                if (DialogUtils.enableShowDialogFragment(getSupportFragmentManager(), "DialogPhotoBrowser")) {
                    new DialogPhotoBrowser(file, true).show(getSupportFragmentManager(), "DialogPhotoBrowser");
                }
            } else if (type.startsWith("video") || type.startsWith("audio")) {
                if (DialogUtils.enableShowDialogFragment(getSupportFragmentManager(), "DialogMediaPlayer")) {
                    new DialogMediaPlayer(file.getPath()).show(getSupportFragmentManager(), "DialogMediaPlayer");
                }
            } else {
                // getPackageArchiveInfo returns non-null only for a parsable package, so only such
                // packages are refused and every other file is handed to an external app.
                PackageInfo packageInfo = activity.getPackageManager().getPackageArchiveInfo(file.getPath(), 0);
                if (packageInfo == null) {
                    FileHelper.openFile(activity, file);
                } else {
                    PopupViewHelper.showMessage(activity, getString(R.string.cannot_open_APK));
                }
            }
        } else if (file.isDirectory()) {
            // currentFile changes before the breadcrumbs are drawn, so initHistory(false) shows
            // the new path as grey segments with no click handlers.
            currentFile = file;
            initHistory(false);
            // At the tab root the left button becomes settings and keeps its enabled state. Below
            // the root it becomes back and stays disabled until loading ends.
            if (file.getPath().equals(mainPath)) {
                ivLeft.setImageResource(R.drawable.ic_settings);
            } else {
                ivLeft.setImageResource(R.drawable.ic_arrow_left);
                ivLeft.setEnabled(false);
            }
            ivRight.setEnabled(false);
            ivRight2.setEnabled(false);
            // The more button shows a rotating spinner while the folder loads.
            ivRight.setImageResource(R.drawable.ic_spinner);
            AnimationHelper.startAnimation(activity, ivRight, R.anim.rotate_spinner);
            binding.ivSort.setEnabled(false);
            binding.ivHome.setEnabled(false);
            initButtonStatusUI();
            // A visible viewClick marks the loading state. onBackPressed and the tab handlers
            // check it to ignore input.
            binding.viewClick.setVisibility(View.VISIBLE);
            // The empty-state icon and text are made transparent so they don't show while the
            // result is still unknown.
            ColorHelper.setTintColor(ivEmpty, Color.TRANSPARENT);
            tvEmpty.setTextColor(Color.TRANSPARENT);
            // Each open gets a new list and adapter. The loader thread adds only to this list, and
            // the previous adapter is dropped together with its list.
            listData = new ArrayList<>();
            adapter = new FileAdapter(activity, listData, new OnAdapterUpdateListener() {
                @Override
                public void onSelect() {
                    handleFileSelect();
                }
            });
            adapter.setOnItemClickListener(this);
            binding.rv.setLayoutManager(new LinearLayoutManager(activity));
            binding.rv.setAdapter(adapter);

            // Sorts with the comparator set when the thread runs and skips hidden entries unless
            // the setting allows them. A folder's row shows its number of direct children, and a
            // file's row shows its size.
            new Thread(new Runnable() {
                public void run() {
                    File[] files = file.listFiles();
                    // listFiles returns null on an I/O error, in which case the list stays empty
                    // and the empty view appears.
                    if (files != null) {
                        Arrays.sort(files, comparator);
                        for (File _file : files) {
                            if (!_file.isHidden() || FileController.isShowHiddenFile(activity)) {
                                if (_file.isDirectory()) {
                                    File[] listFile = _file.listFiles();
                                    // Only counts above 1 use the plural string. For example, 1
                                    // child gives the singular string, while 0 or 5 children give
                                    // the plural one.
                                    int count = listFile != null ? listFile.length : 0;
                                    listData.add(new FileInfo(_file, count,
                                            _file.getName(), String.format(getString(count > 1 ? R.string.s_items : R.string.s_item), count + ""),
                                            FileUtils.getFileTime(activity, _file), false, false));
                                } else {
                                    listData.add(new FileInfo(_file, 0,
                                            _file.getName(), FileSizeUtils.getFileSizeString(_file),
                                            FileUtils.getFileTime(activity, _file), false, false));
                                }
                            }
                        }
                    }
                    // The adapter is notified once, on the UI thread, after the list is complete.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initHistory(true);
                            adapter.notifyDataSetChanged();
                            ivLeft.setEnabled(true);
                            ivRight.setEnabled(true);
                            ivRight2.setEnabled(true);
                            ivRight.setImageResource(R.drawable.ic_more);
                            AnimationHelper.stopAnimation(ivRight);
                            binding.ivSort.setEnabled(true);
                            // Home is enabled only below the tab root.
                            binding.ivHome.setEnabled(!file.getPath().equals(mainPath));
                            initButtonStatusUI();
                            binding.viewClick.setVisibility(View.GONE);
                            ThemeHelper.setImageViewGray(activity, ivEmpty);
                            ThemeHelper.setTextViewGray(activity, tvEmpty);
                            // The new rows are all unselected, so an open options bar is closed
                            // and the title reset.
                            if (binding.layoutOptions.getVisibility() == View.VISIBLE) {
                                tvTitle.setText(getString(R.string.app_name));
                                binding.layoutOptions.setVisibility(View.GONE);
                            }
                            binding.empty.setVisibility(listData.isEmpty() ? View.VISIBLE : View.GONE);
                            // Restores the first visible row saved for this path, if there is one.
                            if (dirsIndexHistory.containsKey(file.getPath())) {
                                int position = dirsIndexHistory.get(file.getPath());
                                binding.rv.scrollToPosition(position);
                            }
                            // Folder creation uses this callback to find and highlight the new
                            // folder once the rows exist.
                            if (onAnyActionListener != null) {
                                onAnyActionListener.onSuccessful();
                            }
                        }
                    });
                }
            }).start();
        } else {
            // A path that is neither a file nor a folder gets a general error.
            PopupViewHelper.showMessageErrorGeneral(activity);
        }
    }

    /**
     * Rebuilds listDataSelected from the selected rows in list order. With one or more selected,
     * the title shows the count and the options bar appears; with none, both are reset.
     */
    private void handleFileSelect() {
        listDataSelected = new ArrayList<>();
        for (int i = 0; i < listData.size(); i++) {
            FileInfo fileInfo = listData.get(i);
            if (fileInfo.isSelected()) {
                listDataSelected.add(fileInfo);
            }
        }
        if (!listDataSelected.isEmpty()) {
            tvTitle.setText(String.format(getString(R.string.s_selected), listDataSelected.size()));
            binding.layoutOptions.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setText(getString(R.string.app_name));
            binding.layoutOptions.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the instruction dialog first. Only when the user confirms does it store isMove and
     * launch the system tree picker with request code 1000, whose result onActivityResult handles.
     */
    private void copyMoveWithSystemFolderPicker(boolean isMove) {
        if (DialogUtils.enableShowDialogFragment(getSupportFragmentManager(), "DialogInstruction")) {
            new DialogInstruction(new DialogInstruction.OnActionListener() {
                @Override
                public void onClickOK() {
                    MainActivity.this.isMove = isMove;
                    startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 1000);
                }
            }).show(getSupportFragmentManager(), "DialogInstruction");
        }
    }

    /**
     * Copies the head of the queue into the picked tree. The worker's UI-thread step pops that
     * head and calls this again until the queue is empty.
     */
    private void copyFileWithSystemFolderPicker() {
        if (!listDataSelected.isEmpty()) {
            copyFileWithSystemFolderPickerInThread(listDataSelected.get(0).getFile());
        }
    }

    /**
     * A failed copy is logged and sets isCopyFailed. The item is still dropped and the queue
     * continues.
     */
    private void copyFileWithSystemFolderPickerInThread(File file) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    MethodHelper.copyFileToSDCard(activity, file, SDCardPickedDir);
                } catch (Exception e) {
                    isCopyFailed = true;
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The head is removed on the UI thread only after its copy attempt
                        // finished, so the next call starts on the following item.
                        listDataSelected.remove(0);
                        if (!listDataSelected.isEmpty()) {
                            copyFileWithSystemFolderPicker();
                        } else {
                            // Ends the updateMessage loop before the final message replaces the
                            // progress.
                            isCopyMoving = false;
                            if (isMove) {
                                // A move deletes the sources without asking if no copy failed and
                                // less than 3 MB (3 × 1024 × 1024 = 3,145,728 bytes) of totalSize
                                // is unaccounted for in totalSizeDest. Otherwise the user chooses
                                // between deleting and keeping them. For example, 10 MB total
                                // with 6 MB counted leaves a 4 MB gap, so the user is asked.
                                if (!isCopyFailed && totalSize - totalSizeDest < 3 * 1024 * 1024) { // 3 MB
                                    if (popupViewFull != null) {
                                        popupViewFull.setDone(String.format(getString(R.string.move_completed_s), FileSizeUtils.getFileSizeString(totalSize)));
                                    }
                                    handleRemoveData();
                                } else {
                                    if (popupViewFull != null) {
                                        popupViewFull.setDone(String.format(getString(R.string.confirm_keep_file_moving_s), FileSizeUtils.getFileSizeString(totalSize - totalSizeDest)), getString(R.string.delete), getString(R.string.keep), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Delete: the sources are removed through
                                                // handleRemoveData, which deletes the rows still
                                                // marked as selected in the folder on screen.
                                                popupViewFull.setDone(String.format(getString(R.string.move_completed_s), FileSizeUtils.getFileSizeString(totalSize)));
                                                handleRemoveData();
                                            }
                                        }, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                popupViewFull.setDone(String.format(getString(R.string.copy_completed_s), FileSizeUtils.getFileSizeString(totalSize)));
                                                // Keep: the sources stay, so only the card's usage
                                                // is refreshed.
                                                initSDCardInfo();
                                            }
                                        });
                                    }
                                }
                            } else {
                                if (popupViewFull != null) {
                                    popupViewFull.setDone(String.format(getString(R.string.copy_completed_s), FileSizeUtils.getFileSizeString(totalSize)));
                                }
                                // A plain copy never deletes anything; it reports the total and
                                // refreshes the card's usage.
                                initSDCardInfo();
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Opens the in-app folder picker at the target storage root. On a pick, the selection is
     * summed on a worker thread, and the free space of the target root is compared with the total
     * before the queue and the progress loop start. For example, 5 GB selected with 3 GB free
     * shows the not-enough-space message with 2 GB and starts nothing.
     */
    private void copyMoveWithCustomFolderPicker(boolean isMove, boolean isToSDCard) {
        if (DialogUtils.enableShowDialogFragment(getSupportFragmentManager(), "DialogFilePicker")) {
            DialogFilePicker dialogFilePicker = new DialogFilePicker(new OnFileActionListener() {
                @Override
                public void onAction(File file) {
                    MainActivity.this.isMove = isMove;
                    // Refills the queue from the selected rows when an earlier transfer emptied
                    // it.
                    if (listDataSelected.isEmpty()) {
                        for (int i = 0; i < listData.size(); i++) {
                            FileInfo fileInfo = listData.get(i);
                            if (fileInfo.isSelected()) {
                                listDataSelected.add(fileInfo);
                            }
                        }
                    }
                    // Non-cancelable popup that the copy workers and updateMessage update until
                    // the transfer ends.
                    popupViewFull = new PopupViewFull(activity);
                    popupViewFull.setCancelable(false);
                    popupViewFull.show();
                    popupViewFull.updateProgressBar(0);
                    new Thread(new Runnable() {
                        public void run() {
                            totalSize = 0;
                            for (int i = 0; i < listDataSelected.size(); i++) {
                                FileInfo fileInfo = listDataSelected.get(i);
                                // A file counts its length, and a folder counts
                                // FileSizeUtils.getFolderSize.
                                totalSize += fileInfo.getFile().isFile() ? fileInfo.getFile().length() : FileSizeUtils.getFolderSize(fileInfo.getFile());
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Free space is read on the target storage root, not on the
                                    // picked folder.
                                    long sizeRemaining = isToSDCard ? new File(FileUtils.getSDCardRootDirectory()).getFreeSpace() : new File(FileUtils.getRootDirectory()).getFreeSpace();
                                    if (sizeRemaining >= totalSize) {
                                        // The target, flags and counters are set before the first
                                        // copy and before polling starts, so updateMessage sees
                                        // isCopyMoving as true and a zero count.
                                        destFile = file;
                                        isCopyMoving = true;
                                        totalSizeDest = 0;
                                        isCopyFailed = false;
                                        copyFileWithCustomFolderPicker(isToSDCard);
                                        updateMessage();
                                    } else {
                                        popupViewFull.setDone(String.format(getString(R.string.format_not_enough_free_space), getString(isToSDCard ? R.string.SD_card : R.string.phone), FileSizeUtils.getFileSizeString(totalSize - sizeRemaining)));
                                    }
                                }
                            });
                        }
                    }).start();
                }
            });
            // The picker starts at the root of the target storage.
            dialogFilePicker.setMainPath(isToSDCard ? FileUtils.getSDCardRootDirectory() : FileUtils.getRootDirectory());
            dialogFilePicker.setPickType(1);
            dialogFilePicker.show(getSupportFragmentManager(), "DialogFilePicker");
        }
        // Runs on every request for the picker, whether or not the dialog could be shown.
        showInterAds();
    }

    /**
     * Builds the destination path from the head item and destFile through Utils.combineFilename,
     * then copies on a worker thread. Each completion pops the head and calls this again.
     */
    private void copyFileWithCustomFolderPicker(boolean isToSDCard) {
        if (!listDataSelected.isEmpty()) {
            File fileOrigin = listDataSelected.get(0).getFile();
            File fileDest = new File(Utils.combineFilename(fileOrigin, destFile));
            copyFileWithCustomFolderPickerInThread(fileOrigin, fileDest, isToSDCard);
        }
    }

    /**
     * Runs the same queue cycle as the document-tree variant, but MethodHelper.copyFile writes to
     * a plain path. The end refreshes whichever storage was the target.
     */
    private void copyFileWithCustomFolderPickerInThread(File fileOrigin, File fileDest, boolean isToSDCard) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    MethodHelper.copyFile(fileOrigin, fileDest);
                } catch (Exception e) {
                    isCopyFailed = true;
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listDataSelected.remove(0);
                        if (!listDataSelected.isEmpty()) {
                            copyFileWithCustomFolderPicker(isToSDCard);
                        } else {
                            isCopyMoving = false;
                            if (isMove) {
                                // Uses the same automatic-delete threshold as the document-tree
                                // path.
                                if (!isCopyFailed && totalSize - totalSizeDest < 3 * 1024 * 1024) { // 3 MB
                                    if (popupViewFull != null) {
                                        popupViewFull.setDone(String.format(getString(R.string.move_completed_s), FileSizeUtils.getFileSizeString(totalSize)));
                                    }
                                    handleRemoveData();
                                } else {
                                    if (popupViewFull != null) {
                                        popupViewFull.setDone(String.format(getString(R.string.confirm_keep_file_moving_s), FileSizeUtils.getFileSizeString(totalSize - totalSizeDest)), getString(R.string.delete), getString(R.string.keep), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                popupViewFull.setDone(String.format(getString(R.string.move_completed_s), FileSizeUtils.getFileSizeString(totalSize)));
                                                handleRemoveData();
                                            }
                                        }, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                popupViewFull.setDone(String.format(getString(R.string.copy_completed_s), FileSizeUtils.getFileSizeString(totalSize)));
                                                // Keep: no source was deleted, so only the target
                                                // storage's usage is refreshed.
                                                if (isToSDCard) {
                                                    initSDCardInfo();
                                                } else {
                                                    initPhoneInfo();
                                                }
                                            }
                                        });
                                    }
                                }
                            } else {
                                if (popupViewFull != null) {
                                    popupViewFull.setDone(String.format(getString(R.string.copy_completed_s), FileSizeUtils.getFileSizeString(totalSize)));
                                }
                                // The plain-copy end refreshes only the usage of the storage that
                                // was written to.
                                if (isToSDCard) {
                                    initSDCardInfo();
                                } else {
                                    initPhoneInfo();
                                }
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Redraws the popup every 100 ms while isCopyMoving is true, rescheduling itself through a
     * Handler on the UI thread it is called from. The percent is totalSizeDest / (totalSize /
     * 100); for example, 250 MB of 1000 MB gives 250 / 10 = 25. The loop stops once the queue
     * clears isCopyMoving, or when popupViewFull is null.
     */
    private void updateMessage() {
        if (isCopyMoving) {
            float percent = (float) totalSizeDest / ((float) totalSize / 100.0f);
            if (popupViewFull != null) {
                popupViewFull.updateMessage(String.format(getString(isMove ? R.string.format_moving_SS : R.string.format_copying_SS), FileSizeUtils.getFileSizeString(totalSizeDest), FileSizeUtils.getFileSizeString(totalSize)));
                popupViewFull.updateProgressBar((int) percent);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateMessage();
                    }
                }, 100);
            }
        }
    }


    /**
     * Removes the first selected row, deletes its file on a new thread, then calls itself and
     * breaks, so each call handles one row and the chain ends when no selected row is left. Disk
     * usage is refreshed after each deletion finishes, and the empty view shows if nothing
     * remains.
     */
    private void handleRemoveData() {
        dirsIndexHistory.remove(currentFile.getPath());
        if (binding.layoutOptions.getVisibility() == View.VISIBLE) {
            tvTitle.setText(getString(R.string.app_name));
            binding.layoutOptions.setVisibility(View.GONE);
        }
        for (int i = 0; i < listData.size(); i++) {
            final FileInfo fileInfo = listData.get(i);
            if (fileInfo.isSelected()) {
                // The row is removed by object, and the loop is left right after the recursive
                // call, so the shifted indexes are never walked by this loop.
                listData.remove(fileInfo);
                adapter.notifyItemRemoved(i);
                new Thread(new Runnable() {
                    public void run() {
                        // Every deletion runs on its own thread, so deletions may finish in any
                        // order.
                        FileHelper.deleteFile(fileInfo.getFile());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initDiskInfo();
                            }
                        });
                    }
                }).start();
                handleRemoveData();
                break;
            }
        }
        if (listData.isEmpty()) {
            binding.empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Draws breadcrumb segments for currentFile relative to the storage root. The root is the
     * phone root when mainPath contains it, and otherwise the SD card root. With isClickable set,
     * tapping a segment rebuilds the path up to it and opens that folder.
     */
    private void initHistory(boolean isClickable) {
        binding.layoutHistoryItems.removeAllViews();
        String parentFolder;
        if (mainPath.contains(FileUtils.getRootDirectory())) {
            parentFolder = FileUtils.getRootDirectory();
        } else {
            parentFolder = FileUtils.getSDCardRootDirectory();
        }
        // For example, root /storage/emulated/0 and current folder /storage/emulated/0/DCIM/Camera
        // leave /DCIM/Camera. That splits into "", "DCIM" and "Camera", and the empty first piece
        // is skipped.
        String currentFilePath = currentFile.getPath().replaceAll(parentFolder, "");
        // At the root itself nothing is left after the root, so no segments are drawn.
        if (currentFilePath.contains(File.separator)) {
            final String[] listStr = currentFilePath.split(File.separator);
            for (int index = 0; index < listStr.length; index++) {
                final String str = listStr[index];
                final int position = index;
                if (!StringUtils.isStringNull(str)) {
                    View view = getLayoutInflater().inflate(R.layout.item_history, null);
                    ImageView iv = view.findViewById(R.id.iv);
                    TextView tv = view.findViewById(R.id.tv);
                    ThemeHelper.setImageViewGray(activity, iv);
                    // Segments are dark only when clickable and not the last one. During loading,
                    // every segment is grey.
                    if (position != listStr.length - 1 && isClickable) {
                        ThemeHelper.setTextViewBlack(activity, tv);
                    } else {
                        ThemeHelper.setTextViewGray(activity, tv);
                    }
                    tv.setText(str);
                    if (isClickable) {
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // For example, tapping DCIM above builds /storage/emulated/0/ plus
                                // DCIM. That folder opens only if the path differs from
                                // currentFile, so tapping the last segment does nothing.
                                StringBuilder builder = new StringBuilder(parentFolder + File.separator);
                                for (int i = 0; i < listStr.length; i++) {
                                    String subStr = listStr[i];
                                    if (!StringUtils.isStringNull(subStr)) {
                                        if (i == position) {
                                            builder.append(str);
                                            if (!builder.toString().equals(currentFile.getPath())) {
                                                AnimationHelper.setAnimationClick(view);
                                                open(new File(builder.toString()), null);
                                            }
                                            break;
                                        }
                                        builder.append(subStr);
                                        builder.append(File.separator);
                                    }
                                }
                            }
                        });
                    }
                    binding.layoutHistoryItems.addView(view);
                }
            }
        }
    }

    /**
     * Called whenever these buttons' enabled states change; AlphaHelper updates each button's
     * alpha.
     */
    private void initButtonStatusUI() {
        AlphaHelper.setAlpha(ivLeft);
        AlphaHelper.setAlpha(ivRight);
        AlphaHelper.setAlpha(ivRight2);
        AlphaHelper.setAlpha(binding.ivSort);
        AlphaHelper.setAlpha(binding.ivHome);
    }

    /**
     * Keeps the loaded interstitial in inAds. Dismissing it clears showOpenAds, so the next
     * onResume tries no app-open ad.
     */
    private void loadInterAd() {
        AdmobAd.loadAdmobInterstitial(activity, new OnInterstitialAdLoaded() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                inAds = interstitialAd;
                inAds.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        showOpenAds = false;
                        super.onAdDismissedFullScreenContent();
                    }
                });
            }
        });
    }

    /**
     * Shows an interstitial when ads are on, one is loaded, and either more than 25 s have passed
     * since the last one or the counter is 3. After a show the counter resets to 0 and then
     * increments to 1. So, within 25 s, the third call after a show finds 3 and shows again.
     */
    private void showInterAds() {
        if (showInterAds && AppController.enableShowAds(activity) && inAds != null) {
            if (System.currentTimeMillis() - timeClickInterAds > 25000L || countClickInterAds == 3) {
                inAds.show(activity);
                timeClickInterAds = System.currentTimeMillis();
                countClickInterAds = 0;
                loadInterAd();
            }
            countClickInterAds++;
        }
        // The flag is set back to true on every call, so a false value skips exactly one call.
        showInterAds = true;
    }

    /**
     * Connects to the billing service and, on an OK setup, queries subscriptions and one-time
     * purchases, storing the results as flags in SubscriptionController. Purchase updates reaching
     * the builder's listener are ignored.
     */
    private void initBillingClient() {
        billingClient = BillingClient.newBuilder(activity)
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                    }
                })
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    try {
                        billingClient.queryPurchasesAsync(
                                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                                (queryResult, list) -> {
                                    // Only the first product of the first subscription is checked,
                                    // against the yearly id and then the monthly id. Any other
                                    // product changes no flag, while an empty list clears both.
                                    if (!list.isEmpty()) {
                                        if (list.get(0).getProducts().get(0).equals("premium_yearly")) {
                                            SubscriptionController.setPurchasedYearly(activity, true);
                                        } else if (list.get(0).getProducts().get(0).equals("premium_monthly")) {
                                            SubscriptionController.setPurchasedMonthly(activity, true);
                                        }
                                    } else {
                                        SubscriptionController.setPurchasedYearly(activity, false);
                                        SubscriptionController.setPurchasedMonthly(activity, false);
                                    }
                                }
                        );
                        billingClient.queryPurchasesAsync(
                                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                                (queryResult, list) -> {
                                    if (!list.isEmpty()) {
                                        // Any one-time purchase whose first product is the
                                        // lifetime id sets that flag. A non-empty list without it
                                        // leaves the stored flag unchanged.
                                        for (Purchase purchase : list) {
                                            if (purchase.getProducts().get(0).equals("premium_lifetime")) {
                                                SubscriptionController.setPurchasedLifetime(activity, true);
                                            }
                                        }
                                    } else {
                                        SubscriptionController.setPurchasedLifetime(activity, false);
                                    }
                                }
                        );
                        initPurchaseStatusUI();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Posted to the UI thread, so any thread may call it. When a purchase is recorded, it empties
     * the banner container and collapses its height to 0.
     */
    public void initPurchaseStatusUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (SubscriptionController.isPurchased(activity)) {
                    binding.layoutAd.removeAllViews();
                    binding.layoutAd.getLayoutParams().height = 0;
                    binding.layoutAd.requestLayout();
                }
            }
        });
    }

    /**
     * Passes the base context through LanguageHelper.updateResources and attaches the returned
     * context, so the activity's resources come from it.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageHelper.updateResources(newBase, ""));
    }

    /**
     * Handles only request 1000, the tree picker. It takes read and write access to the picked
     * tree and checks that the tree is writable. It then sums the selection on a worker thread,
     * compares the total with the card's free space and starts the document-tree queue; a
     * cancelled picker does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1000) {
            showOpenAds = false;
            if (resultCode == RESULT_OK) {
                Uri treeUri = data.getData();
                DocumentFile pickedDir = DocumentFile.fromTreeUri(this, treeUri);
                this.grantUriPermission(getPackageName(), treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // A persistable grant keeps access to the tree across restarts of the app and
                // device.
                getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                if (pickedDir != null && pickedDir.canWrite()) {
                    if (listDataSelected.isEmpty()) {
                        for (int i = 0; i < listData.size(); i++) {
                            FileInfo fileInfo = listData.get(i);
                            if (fileInfo.isSelected()) {
                                listDataSelected.add(fileInfo);
                            }
                        }
                    }
                    popupViewFull = new PopupViewFull(activity);
                    popupViewFull.setCancelable(false);
                    popupViewFull.show();
                    popupViewFull.updateProgressBar(0);
                    new Thread(new Runnable() {
                        public void run() {
                            totalSize = 0;
                            for (int i = 0; i < listDataSelected.size(); i++) {
                                FileInfo fileInfo = listDataSelected.get(i);
                                totalSize += fileInfo.getFile().isFile() ? fileInfo.getFile().length() : FileSizeUtils.getFolderSize(fileInfo.getFile());
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Free space is measured on the SD card root, because only the
                                    // copy-to-card and move-to-card options reach this picker.
                                    long sizeRemaining = new File(FileUtils.getSDCardRootDirectory()).getFreeSpace();
                                    if (sizeRemaining >= totalSize) {
                                        // The tree, flags and counters are set before the first
                                        // copy and before polling, matching the in-app picker
                                        // path.
                                        SDCardPickedDir = pickedDir;
                                        isCopyMoving = true;
                                        totalSizeDest = 0;
                                        isCopyFailed = false;
                                        copyFileWithSystemFolderPicker();
                                        updateMessage();
                                    } else {
                                        popupViewFull.setDone(String.format(getString(R.string.format_not_enough_free_space), getString(R.string.SD_card), FileSizeUtils.getFileSizeString(totalSize - sizeRemaining)));
                                    }
                                }
                            });
                        }
                    }).start();
                } else {
                    PopupViewHelper.showMessage(activity, getString(R.string.cannot_write_file));
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(View view, final int position) {
        handleItemClick(position);
    }

    /**
     * Builds the row menu. Open with, info and share are enabled only for files, and delete only
     * when the file is writable.
     */
    @Override
    public void onItemLongClick(View view, final int position) {
        final FileInfo fileInfo = listData.get(position);
        // The select entry toggles, so its label reflects the row's current state.
        String strSelect = getString(fileInfo.isSelected() ? R.string.deselect : R.string.select);
        PopupMenu popupMenu = new PopupMenu(activity);
        popupMenu.setPosition(0);
        popupMenu.addTitle(fileInfo.getFileName());
        popupMenu.addAction(R.drawable.ic_null, getString(R.string.open), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleItemClick(position);
            }
        });
        popupMenu.addAction(R.drawable.ic_null, getString(R.string.open_with), fileInfo.getFile().isFile(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FileHelper.openFileWith(activity, fileInfo.getFile());
            }
        });
        popupMenu.addAction(R.drawable.ic_done, strSelect, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fileInfo.setSelected(!fileInfo.isSelected());
                adapter.notifyItemChanged(position);
                handleFileSelect();
            }
        });
        popupMenu.addAction(R.drawable.ic_info, getString(R.string.info), fileInfo.getFile().isFile(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FileHelper.showFileInfo(activity, fileInfo.getFile());
            }
        });
        popupMenu.addAction(R.drawable.ic_share, getString(R.string.share), fileInfo.getFile().isFile(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentHelper.shareFile(activity, fileInfo.getFile());
            }
        });
        popupMenu.addAction(R.drawable.ic_trash, getString(R.string.delete), fileInfo.getFile().canWrite(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupView popupView = new PopupView(activity);
                popupView.show();
                popupView.setDone(getString(R.string.confirm_delete_item), getString(R.string.cancel), getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popupView.dismiss();
                        // The file is deleted in the background while the row disappears at once.
                        // isFile is read before deletion because the path no longer exists
                        // afterwards, and only deleted files are passed to
                        // FileHelper.scanDeletedFile.
                        new Thread(new Runnable() {
                            public void run() {
                                boolean isFile = fileInfo.getFile().isFile();
                                FileHelper.deleteFile(fileInfo.getFile());
                                if (isFile) {
                                    FileHelper.scanDeletedFile(activity, fileInfo.getFile());
                                }
                            }
                        }).start();
                        // Uses the position captured when the menu opened.
                        listData.remove(position);
                        adapter.notifyItemRemoved(position);
                        dirsIndexHistory.remove(currentFile.getPath());
                        // The selection count and options bar are rebuilt only when the removed
                        // row was selected.
                        if (fileInfo.isSelected()) {
                            handleFileSelect();
                        }
                        if (listData.isEmpty()) {
                            binding.empty.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
        popupMenu.show();
    }

    /**
     * Dispatches by view id: new folder, phone tab, SD tab, sort, home, options and cancel
     * selection.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_right_2) {
            AnimationHelper.setAnimationClick(view);
            // Creating a folder requires a writable current folder; otherwise a cannot-write
            // message appears.
            if (currentFile.canWrite()) {
                final ActionSheetInput actionSheetInput = new ActionSheetInput(activity);
                actionSheetInput.setTitle(getString(R.string.create_folder));
                actionSheetInput.setHint(getString(R.string.folder_name));
                actionSheetInput.setDefaultText("New Folder");
                actionSheetInput.setSelectAllOnFocus();
                actionSheetInput.setCheckNull(true);
                actionSheetInput.disableAutoDismiss();
                actionSheetInput.setOnInputActionListener(new OnInputActionListener() {
                    @Override
                    public void onOk(String text) {
                        // An existing name keeps the sheet open for editing. The sheet is
                        // dismissed only when the name is free, just before mkdir.
                        final File newFile = new File(currentFile.getPath() + "/" + text);
                        if (newFile.exists()) {
                            ToastHelper.toastLong(activity, getString(R.string.folder_already_exist));
                        } else {
                            actionSheetInput.dismiss();
                            try {
                                if (newFile.mkdir()) {
                                    // Drops the saved position so the reload starts at the top,
                                    // then scrolls to and highlights the row whose path matches
                                    // the new folder.
                                    dirsIndexHistory.remove(currentFile.getPath());
                                    open(new File(currentFile.getAbsolutePath()), new OnAnyActionListener() {
                                        @Override
                                        public void onSuccessful() {
                                            for (int i = 0; i < listData.size(); i++) {
                                                FileInfo fileInfo = listData.get(i);
                                                if (fileInfo.getFile().getPath().equals(newFile.getPath())) {
                                                    binding.rv.scrollToPosition(i);
                                                    listData.get(i).setHighlight(true);
                                                    adapter.notifyItemChanged(i);
                                                    break;
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure() {
                                        }
                                    });
                                } else {
                                    PopupViewHelper.showMessage(activity, getString(R.string.cannot_write_file));
                                }
                            } catch (Exception e) {
                                PopupViewHelper.showMessage(activity, e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                actionSheetInput.show();
            } else {
                PopupViewHelper.showMessage(activity, getString(R.string.cannot_write_file));
            }
        } else if (view.getId() == R.id.layout_phone) {
            // Tab switches are ignored while a folder loads and when that tab is already active.
            if (binding.viewClick.getVisibility() == View.GONE && !mainPath.equals(FileUtils.getRootDirectory())) {
                mainPath = FileUtils.getRootDirectory();
                dirsIndexHistory.remove(mainPath);
                open(new File(mainPath), null);
                initThemeTabs();
                binding.seekSDCard.setEnabled(false);
                binding.seekPhone.setEnabled(true);
                ThemeHelper.setImageViewBlack(activity, binding.ivPhone);
                ThemeHelper.setImageViewGray(activity, binding.ivSDCard);
                ThemeHelper.setTextViewBlack(activity, binding.tvPhoneInfo);
                ThemeHelper.setTextViewGray(activity, binding.tvSDCardInfo);
            }
        } else if (view.getId() == R.id.layout_SD_card) {
            if (binding.viewClick.getVisibility() == View.GONE && !mainPath.equals(FileUtils.getSDCardRootDirectory())) {
                mainPath = FileUtils.getSDCardRootDirectory();
                // With no card root, the list is emptied and currentFile becomes null, so the left
                // button and back take their root actions (settings and exit). The left button is
                // enabled here because no open will enable it.
                if (!StringUtils.isStringNull(mainPath)) {
                    dirsIndexHistory.remove(mainPath);
                    open(new File(mainPath), null);
                } else {
                    ivLeft.setImageResource(R.drawable.ic_settings);
                    ivLeft.setEnabled(true);
                    ivRight.setEnabled(false);
                    ivRight2.setEnabled(false);
                    binding.ivSort.setEnabled(false);
                    binding.ivHome.setEnabled(false);
                    initButtonStatusUI();
                    currentFile = null;
                    listData = new ArrayList<>();
                    adapter = new FileAdapter(activity, listData, null);
                    adapter.setOnItemClickListener(this);
                    binding.rv.setLayoutManager(new LinearLayoutManager(activity));
                    binding.rv.setAdapter(adapter);
                    if (binding.layoutHistoryItems.getChildCount() > 0) {
                        binding.layoutHistoryItems.removeAllViews();
                    }
                    if (binding.layoutOptions.getVisibility() == View.VISIBLE) {
                        tvTitle.setText(getString(R.string.app_name));
                        binding.layoutOptions.setVisibility(View.GONE);
                    }
                }
                initThemeTabs();
                binding.seekPhone.setEnabled(false);
                binding.seekSDCard.setEnabled(true);
                ThemeHelper.setImageViewGray(activity, binding.ivPhone);
                ThemeHelper.setImageViewBlack(activity, binding.ivSDCard);
                ThemeHelper.setTextViewGray(activity, binding.tvPhoneInfo);
                ThemeHelper.setTextViewBlack(activity, binding.tvSDCardInfo);
            }
        } else if (view.getId() == R.id.iv_sort) {
            AnimationHelper.setAnimationClick(view);
            // Index i ties together an icon, a label and a comparator: date is newer first, size
            // is bigger first, and name is A to Z. The active order's entry is disabled by
            // comparing labels with comparatorStr.
            int[] icons = new int[]{R.drawable.ic_clock, R.drawable.ic_sort_bigger, R.drawable.ic_sort_az};
            final String[] strings = new String[]{getString(R.string.date), getString(R.string.size), getString(R.string.name)};
            ArrayList<Comparator<File>> comparators = new ArrayList<>();
            comparators.add(new FileComparatorNewerFirst());
            comparators.add(new FileComparatorBiggerFirst());
            comparators.add(new FileComparatorAZ());
            PopupMenu popupMenu = new PopupMenu(activity);
            popupMenu.setPosition(3);
            for (int i = 0; i < strings.length; i++) {
                final String title = strings[i];
                final Comparator<File> comparatorFile = comparators.get(i);
                popupMenu.addAction(icons[i], title, !comparatorStr.equals(title), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        comparatorStr = title;
                        comparator = comparatorFile;
                        // Reloads the folder from the top in the new order.
                        dirsIndexHistory.remove(currentFile.getPath());
                        open(currentFile, null);
                    }
                });
            }
            popupMenu.show();
        } else if (view.getId() == R.id.iv_home) {
            AnimationHelper.setAnimationClick(view);
            // Home reloads the tab root from the top.
            dirsIndexHistory.remove(mainPath);
            open(new File(mainPath), null);
        } else if (view.getId() == R.id.bt_options) {
            // Refills the queue from the selected rows when it is empty, then passes mainPath and
            // the queue to DialogOptions.
            if (listDataSelected.isEmpty()) {
                for (int i = 0; i < listData.size(); i++) {
                    FileInfo fileInfo = listData.get(i);
                    if (fileInfo.isSelected()) {
                        listDataSelected.add(fileInfo);
                    }
                }
            }
            if (DialogUtils.enableShowDialogFragment(getSupportFragmentManager(), "DialogOptions")) {
                new DialogOptions(mainPath, listDataSelected, new OnOptionsListener() {
                    @Override
                    public void onCopyToSDCard() {
                        // On API 24 to 29 (N up to but not including R), writes to the card go
                        // through the system tree picker. Below N and from R on, the in-app picker
                        // copies directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                            copyMoveWithSystemFolderPicker(false);
                        } else {
                            copyMoveWithCustomFolderPicker(false, true);
                        }
                    }

                    @Override
                    public void onMoveToSDCard() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                            copyMoveWithSystemFolderPicker(true);
                        } else {
                            copyMoveWithCustomFolderPicker(true, true);
                        }
                    }

                    @Override
                    public void onCopyToPhone() {
                        // Copies and moves to the phone always use the in-app picker with the
                        // phone root as target.
                        copyMoveWithCustomFolderPicker(false, false);
                    }

                    @Override
                    public void onMoveToPhone() {
                        copyMoveWithCustomFolderPicker(true, false);
                    }

                    @Override
                    public void onPermanentlyDelete() {
                        PopupView popupView = new PopupView(activity);
                        popupView.show();
                        // The confirmation uses the plural string only for more than one item. OK
                        // deletes the selected rows through handleRemoveData.
                        popupView.setDone(String.format(getString(listDataSelected.size() > 1 ? R.string.confirm_delete_s_items : R.string.confirm_delete_s_item), listDataSelected.size() + ""), getString(R.string.cancel), getString(R.string.ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupView.dismiss();
                                handleRemoveData();
                            }
                        });
                    }
                }).show(getSupportFragmentManager(), "DialogOptions");
            }
        } else if (view.getId() == R.id.bt_options_cancel) {
            // Unmarks every selected row and hides the options bar.
            for (int i = 0; i < listData.size(); i++) {
                FileInfo fileInfo = listData.get(i);
                if (fileInfo.isSelected()) {
                    fileInfo.setSelected(false);
                    adapter.notifyItemChanged(i);
                }
            }
            tvTitle.setText(getString(R.string.app_name));
            binding.layoutOptions.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSDCardRemoved() {
    }

    @Override
    public void onSDCardChecking() {
    }

    @Override
    public void onSDCardNoFS() {
    }

    @Override
    public void onSDCardBadRemoval() {
    }

    @Override
    public void onSDCardScannerFinshed() {
    }

    @Override
    public void onSDCardScannerScaning() {
    }

    @Override
    public void onSDCardScannerStarted() {
    }

    @Override
    public void onSDCardShared() {
    }

    @Override
    public void onSDCardButton() {
    }

    @Override
    public void onSDCardUnMountable() {
    }

    @Override
    public void onSDCardUnMounted() {
    }

    @Override
    public void onSDCardEject() {
        // Refreshes the card's usage. If the SD tab is active, its list is replaced with an empty
        // one and any open options bar is closed.
        ToastHelper.toastLong(activity, getString(R.string.SD_card_ejected));
        initSDCardInfo();
        if (!mainPath.equals(FileUtils.getRootDirectory())) {
            listData = new ArrayList<>();
            adapter = new FileAdapter(activity, listData, null);
            adapter.setOnItemClickListener(this);
            binding.rv.setLayoutManager(new LinearLayoutManager(activity));
            binding.rv.setAdapter(adapter);
            if (binding.layoutOptions.getVisibility() == View.VISIBLE) {
                tvTitle.setText(getString(R.string.app_name));
                binding.layoutOptions.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSDCardMounted() {
        ToastHelper.toastLong(activity, getString(R.string.SD_card_mounted));
        initSDCardInfo();
        // Jumps to the new card root when the phone tab isn't active and storage access is held.
        // That means all-files access on R and later, both storage permissions on M and later, or
        // any API below M.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && Environment.isExternalStorageManager()
                && !mainPath.equals(FileUtils.getRootDirectory()))
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && !mainPath.equals(FileUtils.getRootDirectory()))
                || (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                && !mainPath.equals(FileUtils.getRootDirectory()))) {
            mainPath = FileUtils.getSDCardRootDirectory();
            dirsIndexHistory.remove(mainPath);
            open(new File(mainPath), null);
        }
    }

    @Override
    public void onBackPressed() {
        // Below the tab root, back opens the parent. At the root, or with no folder open,
        // FlashSDK.confirmExit handles leaving.
        if (currentFile != null && !currentFile.getPath().equals(mainPath)) {
            // Ignored while a folder loads, when the back arrow is disabled too.
            if (binding.viewClick.getVisibility() == View.VISIBLE) {
                return;
            }
            dirsIndexHistory.remove(currentFile.getPath());
            open(currentFile.getParentFile(), null);
        } else {
            FlashSDK.confirmExit(activity);
        }
    }

    @Override
    public void onResume() {
        // An app-open ad is tried only after a return from the background. Dismissing it
        // suppresses the next interstitial.
        if (AppController.enableShowAds(activity) && showOpenAds) {
            showOpenAds = false;
            ((MyApplication) getApplication()).showAdIfAvailable(activity, new MyApplication.OnShowAdCompleteListener() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    showInterAds = false;
                }

                @Override
                public void onShowAdComplete() {
                }
            });
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        // onResume checks this flag and clears it before trying an ad.
        showOpenAds = true;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the SD card listener that initAll added.
        SystemBroadcastReceiver.removeListener(this);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onDestroy();
    }
}
