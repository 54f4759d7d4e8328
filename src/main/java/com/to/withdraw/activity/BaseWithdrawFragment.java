package com.to.withdraw.activity;

import androidx.fragment.app.Fragment;

/**
 * 提现模块 Fragment 的基类
 */
public abstract class BaseWithdrawFragment extends Fragment {
}
