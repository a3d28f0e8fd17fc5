/*
 * Marks a fixed set of calendar days with a coloured dot: the calendar asks shouldDecorate for
 * each day and applies decorate to the days that match.
 */
package unnamed;

import android.graphics.Color;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.Collection;
import java.util.HashSet;

public class SelectedDaysDecorator
   implements DayViewDecorator
{
   public final HashSet<CalendarDay> days ;
   public final int highlightColor = Color.rgb(111, 111, 25) ;

   public SelectedDaysDecorator(Collection<CalendarDay> highlighted_days)
   {
      // Copying into a HashSet makes later changes to the caller's collection have no effect and
      // keeps each lookup constant-time.
      this.days = new HashSet<>(highlighted_days) ;
   }

   @Override
   public boolean shouldDecorate(CalendarDay day)
   {
      return days.contains(day) ;
   }

   @Override
   public void decorate(DayViewFacade view)
   {
      view.addSpan(new DotSpan(20.0F, highlightColor)) ;
   }
}
