package com.velrotro.velrotroAppInterface;

/**
 * Receives one piece of data together with its batch and position.
 */
public interface CallBack {

	/**
	 * @param splt 分批
	 * @param position 位置
	 * @param o 数据
	 */
	public void back(int splt,int position,Object o);

}
