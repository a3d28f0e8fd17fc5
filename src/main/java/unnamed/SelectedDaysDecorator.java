package unnamed;

import android.graphics.Color;

import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;

public class SelectedDaysDecorator
   implements DayDecorator
{
   public final HashSet<CalendarDay> days ;
   public final int highlightColor = Color.rgb(111, 111, 25) ;

   public SelectedDaysDecorator(Collection<CalendarDay> highlighted_days)
   {
      // The days are copied, so later changes to the caller's collection don't change which days
      // get decorated.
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
      DotSpan dotSpan = new DotSpan(20.0F, highlightColor) ;
      LinkedList<DayViewFacade.SpanEntry> spans = view.spans ;
      // When the facade has no span list, nothing is added and the day stays unmarked.
      if (spans != null)
      {
         spans.add(new DayViewFacade.SpanEntry(dotSpan)) ;
         view.isDecorated = true ;
      }
   }
}
