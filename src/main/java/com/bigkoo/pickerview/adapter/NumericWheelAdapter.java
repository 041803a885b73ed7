package com.bigkoo.pickerview.adapter;

public class NumericWheelAdapter implements com.contrarywind.adapter.WheelAdapter {
	private int minValue;
	private int maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public int getItemsCount() {
		// Inclusive range: minValue 1 and maxValue 12 give 12 items.
		return maxValue - minValue + 1;
	}

	@Override
	public Object getItem(int index) {
	    // Index i maps to minValue + i; outside 0..getItemsCount()-1 this returns 0 instead of throwing.
	    if(index >= 0 && index < getItemsCount()){
            return minValue + index;
        }
		return 0;
	}

}
