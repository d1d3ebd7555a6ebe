// Stand-in for TI's SimpleLink smart-config listener (SmartConfigListener). The SmartConfig stand-in never
// calls it.
package com.integrity_project.smartconfiglib;

public interface SmartConfigListener {

	void onSmartConfigEvent(SmtCfgEvent event, Exception ex);

	enum SmtCfgEvent {
	}
}
