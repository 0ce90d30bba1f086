package feedback.descriptors;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides a list of permutations of a given array.
 */
public class Permutation {
	/**
	 * Swap elements at two positions of an array
	 * @param a array
	 * @param i position 1
	 * @param j position 2
	 */
	private static <T> void swap(T[] a, int i, int j) {
	   T temp = a[i];
	   a[i] = a[j];
	   a[j] = temp;
	}
	
	private static <T> void permute(T arr[], int k, List<T[]> output){
	    for(int i = k; i < arr.length; i++){
	        swap(arr,i,k);
	        permute(arr,k+1,output);
	        // Swapping back restores arr for the next branch.
	        swap(arr,k,i);
	    }
	    if (k == arr.length -1){
	        // Cloned because arr keeps changing; an empty array adds nothing.
	        output.add(arr.clone());
	    }
	}
	
	public static <T> List<T[]> permute(T arr[]){
		List<T[]> answer = new ArrayList<T[]>();
		permute(arr, 0, answer);
		return answer;
	}
}
