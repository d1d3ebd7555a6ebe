/*
 * Adds three loaders to IBaseView, taking lists of SensorDataBean, HistoryBean and AqiBean
 * respectively.
 */
package com.dalvetia.p3.ui.interfaces;

import com.dalvetia.p3.bean.AqiBean;
import com.dalvetia.p3.bean.HistoryBean;
import com.dalvetia.p3.bean.SensorDataBean;

import java.util.List;

public interface IDeviceSensorDataView extends IBaseView{

	void loadSensorData(List<SensorDataBean> sensors);
	void loadHistoryData(List<HistoryBean> histories);
	void loadAqiData(List<AqiBean> aqis);

}
