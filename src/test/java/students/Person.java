package students;

import java.util.Scanner;

/**
 * A student's class that the tests check. Its constructor takes (age, name), the reverse of how
 * the tests describe it.
 */
public class Person {
    private String name;
    private int age;
    private boolean active;
    public static int count;

    public Person(int age, String name) {
        this.age = age;
        this.name = name;
        count++;
    }

    public String getName() {
        return name;
    }

    public boolean isActive() {
        return active;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public static int twice(int x) {
        return 2 * x;
    }

    public String greet(String greeting, int times) {
        System.out.print("hello");
        return greeting.repeat(times) + name;
    }

    public int readAge() {
        return new Scanner("").nextInt();
    }

    public int fail() {
        throw new IllegalStateException("broken");
    }
}
