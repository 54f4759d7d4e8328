/*
 * Shows a full-width, screen-tall popup with a lottery result taken from a parcelable
 * LotteryPrizeConfigBean. The static show method puts the bean into the fragment arguments.
 * onViewCreated reads the bean back, picks a background, and fills in either a miss picture and
 * text or the prize picture, name and value. A click on the root or on the receive button closes
 * the dialog.
 */
package com.to.withdraw.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.to.base.common.ImageLoader;
import com.to.base.common.ScreenUtils;
import com.to.base.network2.LotteryPrizeConfigBean;
import com.to.tosdk.R;
import sdk.core.dialog.BaseDialogFragment;

public class LotteryPrizeDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * show writes the bean under this key and onViewCreated reads it back, so both must use the
     * same key; with a different key the dialog would find no bean and close at once.
     */
    private static final String PRIZE_BEAN_ARG = "args_prize_config_bean";

    private LotteryPrizeConfigBean prizeConfig;


    ViewGroup rootLayout;
    ImageView prizeImage;
    TextView contentText;

    /**
     * The bean goes into the arguments rather than a field because Android restores fragment
     * arguments when it recreates the fragment.
     */
    public static void show(FragmentManager fragmentManager, LotteryPrizeConfigBean bean) {
        LotteryPrizeDialog lotteryPrizeDialog = new LotteryPrizeDialog();

        Bundle bundle = new Bundle();
        bundle.putParcelable(PRIZE_BEAN_ARG, bean);
        lotteryPrizeDialog.setArguments(bundle);
        lotteryPrizeDialog.show(fragmentManager);

    }

    @Override
    protected int getLayoutWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getLayoutHeight() {
        return ScreenUtils.displayHeight;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.to_dialog_lottery_prize;
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();

        // With no arguments or no bean there is nothing to render, so the dialog closes before any
        // view lookup.
        if (bundle == null) {
            dismiss();
            return;
        }


        prizeConfig = bundle.getParcelable(PRIZE_BEAN_ARG);

        if (prizeConfig == null) {
            dismiss();
            return;
        }

        rootLayout = view.findViewById(R.id.rl_root);
        prizeImage = view.findViewById(R.id.iv_prize_pic);
        contentText = view.findViewById(R.id.tv_prize_content);

        // targetType 2 takes precedence over type 2. For example, targetType 2 with type 2 still
        // gets the second background, targetType 1 with type 2 gets the third, and every other
        // pair keeps the first.
        int rootImageRes = R.drawable.to_lt_img_popup_1;
        if (prizeConfig.getTargetType() == 2) {
            rootImageRes = R.drawable.to_lt_img_pupup_2;
        } else if (prizeConfig.getType() == 2) {
            rootImageRes = R.drawable.to_lt_img_popup_3;
        }


        rootLayout.setBackgroundResource(rootImageRes);
        rootLayout.setOnClickListener(this);

        // type 2 is the miss case and uses fixed resources. Otherwise the picture loads from the
        // bean's URL, and the value is turned into a string that follows the name in the formatted
        // content text.
        if (prizeConfig.getType() == 2) {
            prizeImage.setImageResource(R.drawable.to_lt_img_popup_miss);
            contentText.setText(R.string.to_wd_lottery_miss);
        } else {
            //显示奖品图片、名称和数值
            new ImageLoader().display(prizeImage, prizeConfig.getPicUrl());
            contentText.setText(getString(R.string.to_wd_lottery_prize_content, prizeConfig.getName(), String.valueOf(prizeConfig.getValue())));
        }

        view.findViewById(R.id.btn_receive).setOnClickListener(this);
    }
}
