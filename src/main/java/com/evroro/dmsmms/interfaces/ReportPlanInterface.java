package com.evroro.dmsmms.interfaces;

import com.evroro.dmsmms.entities.ReportPlan;

/**
 * A plan row picked in the daily plan report.
 */
public interface ReportPlanInterface {
    void onPlanSelected(ReportPlan reportPlan);
}
