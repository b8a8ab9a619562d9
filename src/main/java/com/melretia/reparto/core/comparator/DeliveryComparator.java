package com.melretia.reparto.core.comparator;

import com.melretia.reparto.core.domain.Delivery;

import java.util.Comparator;

/**
 * This class compares the deliveries show in the list
 *
 */
public class DeliveryComparator implements Comparator<Delivery> {

  /**
   * Non-delayed deliveries come before delayed ones. Roadmap and code must be non-null, or this
   * throws.
   */
  @Override
  public int compare(Delivery delivery1, Delivery delivery2) {
    // if both have the same delayed status sort by date otherwise sort by the delayed property
    int delayComparison = delivery1.isDelayed() == delivery2.isDelayed() ? 0 : delivery1.isDelayed() ? 1 : -1;

    // sort by date if the delayed status is the same
    if (delayComparison == 0) {
      int dateComparison = 0;
      if (delivery1.getRoadmap().getRoadmapDate() != delivery2.getRoadmap().getRoadmapDate()) {
        // Descending order: a smaller date returns 1, so later roadmap dates sort first.
        if (delivery1.getRoadmap().getRoadmapDate() <delivery2.getRoadmap().getRoadmapDate()) {
          dateComparison = 1;
        } else {
          dateComparison = -1;
        }
      }
      // sort by code if the dates are the same
      delayComparison = dateComparison != 0 ? dateComparison : delivery1.getCode().compareTo(delivery2.getCode());
    }

    return delayComparison;
  }

}
