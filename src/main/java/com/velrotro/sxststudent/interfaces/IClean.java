package com.velrotro.sxststudent.interfaces;

/**
 * 清除缓存
 */
public interface IClean{

    /**
     * 提供清除缓存的途径
     */
    void clean();
}
