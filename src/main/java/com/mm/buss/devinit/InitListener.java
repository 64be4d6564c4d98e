package com.mm.buss.devinit;

/**
 * 设备初始化任务结束时的回调
 *
 */
public interface InitListener
{
    /**
     * 初始化任务停止时的回调方法
     * @param initNum 初始化结果
     */
    void onResult(int initNum);
}
